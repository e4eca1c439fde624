/*
 * Pairs a result code with an optional value. success sets the code to OK, failure leaves the
 * value null, and isSuccess defers to the code's own isOk check.
 */
package unnamed;

public class ApiResult<T> {
    public final T value;
    public final ResultCode code;

    public ApiResult(ResultCode code, T value) {
        this.code = code;
        this.value = value;
    }

    public static<T> ApiResult<T> success(T value) {
        return new ApiResult<T>(ResultCode.OK, value);
    }

    public static<Result> ApiResult<Result> failure(ResultCode code) {
        return new ApiResult<Result>(code, null);
    }

    public T getValue() {
        return value;
    }

    public ResultCode getCode() {
        return code;
    }

    public boolean isSuccess() {
        return code.isOk();
    }
}
