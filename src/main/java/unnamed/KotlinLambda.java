package unnamed;

/**
 * Another of the app's names for the base class of its lambda objects: the arity is the number of
 * arguments that the lambda's invoke takes.
 */
public abstract class KotlinLambda<R> extends kotlin.jvm.internal.Lambda<R> {
    public KotlinLambda(int arity) {
        super(arity);
    }
}
