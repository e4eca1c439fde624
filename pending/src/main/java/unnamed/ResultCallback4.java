package unnamed;

/**
 * Callback that receives a string together with an EmptyBaseMapper.
 */
public interface ResultCallback4 {
    void onResult(String s, EmptyBaseMapper nullBaseMapper);
}
