/*
 * Shows and saves the server settings: init fills the fields from Preferences, the check box
 * switches between the address field and the brand's name and password fields, and confirm saves
 * them and asks MainActivity to load the data again. On success the menu replaces this screen; on
 * failure MainActivity keeps it shown with a toast.
 */
package ru.britezo.traktir.guest.view.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import ru.britezo.traktir.guest.R;
import ru.britezo.traktir.guest.settings.AppSettings;
import ru.britezo.traktir.guest.settings.Preferences;

/**
 * The server the app talks to: the brand's own (login and password) or a local one (an address),
 * and a link to order such an app.
 */
public class AboutFragment extends BaseFragment {

    CheckBox checkBoxLocalServer;
    EditText editTextServer;
    View dataLayout;
    EditText editTextBrandPassword;
    EditText editTextBrandName;
    View serverLayout;
    TextView bidForApp;

    void init() {
        Preferences preferences = new Preferences(getActivity());
        checkBoxLocalServer.setChecked(preferences.isLocalServer());
        editTextServer.setText(preferences.getServer());
        editTextBrandName.setText(preferences.getBrandName());
        editTextBrandPassword.setText(preferences.getBrandPassword());
        showServerFields();
        // The link opens the default server's site, not the address entered.
        bidForApp.setOnClickListener(view -> openUri("http://" + AppSettings.SERVER_URL));
    }

    void toggleCheckBoxLocalServer() {
        showServerFields();
    }

    void confirm() {
        boolean localServer = checkBoxLocalServer.isChecked();
        // Only the visible field is required: the address for a local server, the brand name
        // otherwise; the password may be empty.
        EditText required = localServer ? editTextServer : editTextBrandName;
        if (required.getText().toString().trim().isEmpty()) {
            required.setError(getString(R.string.field_required));
            return;
        }
        // Without a local server the address reverts to the default, and the password is saved
        // untrimmed.
        new Preferences(getActivity()).save(localServer,
                localServer ? editTextServer.getText().toString().trim() : AppSettings.SERVER_URL,
                editTextBrandName.getText().toString().trim(),
                editTextBrandPassword.getText().toString());
        getMainActivity().loadData();
    }

    /** The address for a local server; else the brand's login and password. */
    private void showServerFields() {
        boolean localServer = checkBoxLocalServer.isChecked();
        serverLayout.setVisibility(localServer ? View.VISIBLE : View.GONE);
        dataLayout.setVisibility(localServer ? View.GONE : View.VISIBLE);
    }
}
