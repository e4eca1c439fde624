package unnamed

import android.app.Application
import android.text.format.Formatter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The delete-account screen's state. An account that signs in with a password is deleted here:
 * the password is checked by signing in with it (a refused sign-in is a wrong password), the
 * account is deleted on the server (DELETE accounts/<id>) and the app starts again at the
 * sign-in, which tells that the account was deleted. An account that signs in through a social
 * account has no password to check: its deletion opens the brand's deleted-account page.
 * Events wait in a buffer until the screen collects them.
 */
class DeleteAccountViewModel(application: Application) : AndroidViewModel(application) {

    sealed class UiEvent {
        object LoginRequired : UiEvent()
        object ReportError : UiEvent()
        object ShowProgress : UiEvent()
        object HideProgress : UiEvent()
        object WrongPassword : UiEvent()
        /** The account signs in with a social account: the screen explains how to delete it. */
        object ShowSuccess : UiEvent()
        /** The account has a password: the screen asks for it. */
        object ShowNoSocialAccount : UiEvent()
        object OpenSupportLink : UiEvent()
    }

    private val events = Channel<UiEvent>(Channel.BUFFERED)
    private val amount = MutableStateFlow<String?>(null)

    fun events(): Flow<UiEvent> = events.receiveAsFlow()

    /** The size of the content that the deletion removes, as the screen shows it. */
    fun descriptionAmount(): Flow<String> = amount.filterNotNull()

    fun refresh() {
        val cache = CacheManager.getInstance()
        val storage = cache.storageInfo
        amount.value = Formatter.formatShortFileSize(getApplication(), storage?.usedBytes ?: 0L)
        val social = cache.stateFlags.isExternalLogin
        events.trySend(if (social) UiEvent.ShowSuccess else UiEvent.ShowNoSocialAccount)
    }

    fun deleteAccount(password: String) {
        viewModelScope.launch {
            if (CacheManager.getInstance().stateFlags.isExternalLogin) {
                events.send(UiEvent.OpenSupportLink)
                return@launch
            }
            events.send(UiEvent.ShowProgress)
            val email = CacheManager.getInstance().userInfo.email
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    val api = ServiceLocator.getApiComponent()
                    api.createAccountApi().login(email, password).blockingGet()
                    api.createAccountApi2().deleteAccount().blockingGet()
                }
            }
            events.send(UiEvent.HideProgress)
            val error = result.exceptionOrNull()
            when {
                error == null -> events.send(UiEvent.LoginRequired)
                isRefused(error) -> events.send(UiEvent.WrongPassword)
                else -> events.send(UiEvent.ReportError)
            }
        }
    }

    /** The sign-in refused the password (401 or 403), under any wrapping. */
    private fun isRefused(error: Throwable): Boolean = generateSequence(error) { it.cause }.any {
        it is HttpStatusException3 && (it.statusCode == 401 || it.statusCode == 403)
    }
}
