package com.solrevik.chat.login;

import com.easemob.EMValueCallBack;

import java.util.List;

/**
 * The app keeps no blacklist of its own, so the fetched usernames are not stored.
 */
class BlacklistFetchCallback implements EMValueCallBack<List<String>> {

    @Override
    public void onSuccess(List<String> usernames) {
    }

    @Override
    public void onError(int i, String s) {
    }
}
