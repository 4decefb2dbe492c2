package com.obdelor.emutterpass.views.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.obdelor.emutterpass.datamodel.DataModelListener;
import com.obdelor.emutterpass.datamodel.DownloadOperation;
import com.obdelor.emutterpass.views.activities.BaseActivity;

/**
 * Shows the progress dialog when a download starts and hides it on success or error. Subclasses
 * overriding these must call super to keep it balanced. getActivity() must return a BaseActivity or the
 * casts throw.
 */
public abstract class BaseFragment extends Fragment implements DataModelListener {

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /*
     * DataModelListener
     */

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onDownloadStarted(DownloadOperation operation) {
        ((BaseActivity) getActivity()).showProgressDialog();
    }

    @Override
    public void onDownloadSuccess(DownloadOperation operation, int resultCode, Object object) {
        ((BaseActivity) getActivity()).hideProgressDialog();
    }

    @Override
    public void onDownloadError(DownloadOperation operation, int error) {
        ((BaseActivity) getActivity()).hideProgressDialog();
    }

}
