package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.brirotix.orbic.R;

/**
 * Tells what the app reads the contacts for and asks for the permission; once it is granted the
 * button opens the app's system settings, where it can be taken back. The back area closes it.
 */
public final class ContactPermissionFragment extends BaseFragment5 {
    public ContactPermissionDialogBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ContactPermissionDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.titleText.setText(R.string.contact_permission_title);
        binding.bodyText.setText(R.string.contact_permission_body);
        binding.backView.setOnClickListener(v -> navigateBack());
        binding.positiveButton.setOnClickListener(v -> onPositiveClicked());
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.positiveButton.setText(isGranted() ? R.string.contact_permission_settings : R.string.contact_permission_allow);
    }

    public boolean isGranted() {
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void onPositiveClicked() {
        if (isGranted()) {
            Utilities.openAppSettings(requireContext());
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        binding.positiveButton.setText(isGranted() ? R.string.contact_permission_settings : R.string.contact_permission_allow);
    }
}
