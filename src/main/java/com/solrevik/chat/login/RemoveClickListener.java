/*
 * Handles the OK button of the removed-account dialog: it closes the dialog and clears the owner's
 * builder, with no server call.
 */
package com.solrevik.chat.login;

import android.content.DialogInterface;

class RemoveClickListener implements DialogInterface.OnClickListener {

    final ConnectionListener owner;

    RemoveClickListener(ConnectionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.removeDialog = null;
    }
}
