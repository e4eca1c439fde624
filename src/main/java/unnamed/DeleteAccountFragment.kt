/*
 * Runs an account-deletion screen. Input goes to DeleteAccountViewModel, and the screen reacts to
 * the view model's flows. onViewCreated gets the view model and starts two coroutines: one
 * rewrites the description text while the view is STARTED, the other handles UI events only while
 * RESUMED. It then wires the views and click listeners. onResume calls refresh, which relies on
 * viewModel already being assigned in onViewCreated.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.brirotix.StartupActivity
import com.brirotix.orbic.R
import kotlinx.coroutines.launch

class DeleteAccountFragment : RoutedFragment() {
    private var _binding: DeleteAccountBinding? = null

    private lateinit var viewModel: DeleteAccountViewModel

    /**
     * Throws NullPointerException if read while _binding is null, so it is only usable from
     * onCreateView onward.
     */
    private val binding: DeleteAccountBinding
        get() = _binding!!

    override fun notifyListenersStart() {
        super.notifyListenersStart()
        // Runs after super each time notifyListenersStart is called, so the back icon and title
        // are set again on every start.
        setupActionBar()
    }

    private fun setupActionBar() {
        dataSource.apply {
            setNavigationIcon(R.drawable.i_24_nav_back)
            setTitle(R.string.account_delete)
        }
    }

    private fun bindClickListeners() {
        with(binding) {
            confirmButton.setOnClickListener {
                // The password is trimmed before it is sent, so " secret " reaches deleteAccount
                // as "secret".
                viewModel.deleteAccount(passwordField.text.toString().trim())
            }
            cancelButton.setOnClickListener { isHostReady() }
        }
    }

    private fun setupViews() {
        with(binding) {
            titleText.text = Utilities.getStringWithAppName(
                requireContext(), R.string.account_delete_title
            )
            passwordToggle.setOnCheckedChangeListener { _, isChecked ->
                passwordField.setPasswordVisible(isChecked)
            }
            contactUsButton.setClickableText(
                R.string.account_delete_contact_us
            ) { AccountWebPages.openContactUs(context, PlatformSettings.create()) }
            forgotPasswordText.setClickableText(
                R.string.account_delete_forgot_password
            ) {
                // The email is read from the cache when the text is clicked, not when the view is
                // set up, and navigation happens only while isActive is true.
                if (isActive) {
                    val email = CacheManager.getInstance().userInfo.email
                    removeFromHost(RouteFactory.resetPasswordRoute(email))
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = DeleteAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this fragment instance, so it outlives
        // configuration changes of the view.
        viewModel = ViewModelProvider(this)[DeleteAccountViewModel::class.java]

        lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and starts again when it
            // returns, so descriptionAmount is collected again on each restart.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.descriptionAmount().collect { amount ->
                    val appName = Utilities.getAppName(requireContext())
                    binding.descriptionText.text = getString(
                        R.string.account_delete_description,
                        amount,
                        appName
                    )
                }
            }
        }
        lifecycleScope.launch {
            // Events are collected only between onResume and onPause, so this block sees nothing
            // while the screen is paused.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.events().collect { event ->
                    when (event) {
                        is DeleteAccountViewModel.UiEvent.LoginRequired -> {
                            StartupActivity.start(requireContext(), true, true, true)
                        }

                        is DeleteAccountViewModel.UiEvent.ReportError -> {
                            AppReporter.report()
                        }

                        is DeleteAccountViewModel.UiEvent.ShowProgress -> {
                            binding.progressBar.setVisibility(0)
                        }

                        is DeleteAccountViewModel.UiEvent.HideProgress -> {
                            binding.progressBar.setVisibility(8)
                        }

                        is DeleteAccountViewModel.UiEvent.WrongPassword -> {
                            val passwordField = binding.passwordField
                            // Soft input is turned off before requestFocus so that focusing the
                            // field to show the error does not open the keyboard straight away.
                            passwordField.setShowSoftInputOnFocus(false)
                            passwordField.requestFocus()
                            passwordField.setError(
                                getString(R.string.account_delete_wrong_password), null
                            )
                            // Re-enable the soft keyboard shortly after focusing the field
                            passwordField.postDelayed({
                                passwordField.setShowSoftInputOnFocus(true)
                            }, 100)
                        }

                        is DeleteAccountViewModel.UiEvent.ShowSuccess -> {
                            // ShowSuccess and ShowNoSocialAccount set the same two views, with the
                            // visibility values swapped.
                            binding.noSocialAccountGroup.setVisibility(8)
                            binding.explanationText.setVisibility(0)
                        }

                        is DeleteAccountViewModel.UiEvent.ShowNoSocialAccount -> {
                            binding.explanationText.setVisibility(8)
                            binding.noSocialAccountGroup.setVisibility(0)
                        }

                        is DeleteAccountViewModel.UiEvent.OpenSupportLink -> {
                            // The URL is read from a new PlatformSettings each time the event
                            // arrives.
                            BrowserUtils.openUrl(requireActivity(), Uri.parse(PlatformSettings.create().deletedAccountUrl))
                        }
                    }
                }
            }
        }

        // The listeners read viewModel when they are clicked, and it has already been assigned
        // above.
        setupViews()
        bindClickListeners()
    }

    companion object
}
