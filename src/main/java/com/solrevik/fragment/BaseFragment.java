/*
 * Base fragment holding one list adapter that subclasses assign and other code reads through
 * getAdapter().
 */
package com.solrevik.fragment;

import android.support.v4.app.Fragment;

import com.solrevik.adapter.BaseListAdapter;

public class BaseFragment extends Fragment {

    public BaseListAdapter adapter;

    public BaseListAdapter getAdapter() {
        return adapter;
    }

}
