package unnamed

/**

 Abstract base combining [BaseAppComponent] with [AppComponentContract].

 */
abstract class AbstractAppBase : BaseAppComponent(), AppComponentContract {


}
