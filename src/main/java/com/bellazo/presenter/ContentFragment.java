package com.bellazo.presenter;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellazo.widget.SettingsView;

public class ContentFragment extends Fragment {
    private SettingsView contentView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        // Built once per instance. The retained instance then hands back the same SettingsView
        // after rotation.
        if (contentView == null)
        {
            // Fragment comes here to retain its contents when the user rotates the screen.
            setRetainInstance(true);
            contentView = new SettingsView(getActivity());
        }
        return contentView;
    }
}
