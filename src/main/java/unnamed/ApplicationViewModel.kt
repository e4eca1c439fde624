/*
 * View model base that gives subclasses protected access to the Application.
 */
package unnamed

import android.app.Application

open class ApplicationViewModel(protected val application: Application) : ViewModelBase()
