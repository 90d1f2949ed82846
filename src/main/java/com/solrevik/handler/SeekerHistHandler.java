/*
 * Loads one page of the seeker's history list into SeekerApplyFragment. Before anything else, a
 * read notification is stored when the fragment's cmdCode is 0. Once relogin and respStatus pass,
 * page 1 replaces the fragment's list and later pages are appended to it. On an error, the empty
 * text and the error layout are chosen from the error code, the page, cmdCode and type. Every path
 * except a true result from relogin ends by refreshing the adapter, calling onRefreshComplete and
 * setting the empty view.
 */
package com.solrevik.handler;

import android.os.Message;
import android.view.View;

import com.solrevik.R;
import com.solrevik.activity.MemTableActivity;
import com.solrevik.domain.Notify;
import com.solrevik.domain.model.SeekerApplyModel;
import com.solrevik.domain.model.SeekerHistModel;
import com.solrevik.exception.ResponseException;
import com.solrevik.fragment.SeekerApplyFragment;
import com.solrevik.greendao.YgzNotifyService;
import com.solrevik.util.AppGlobals;

import java.util.List;

public class SeekerHistHandler extends BaseHandler {

    /**
     * The fragment supplies the page model, the list data, the adapter and every view this handler
     * changes.
     */
    private SeekerApplyFragment seekerHistView;

    public SeekerHistHandler(SeekerApplyFragment applyHistView) {
        this.seekerHistView = applyHistView;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            processResult(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processResult(Message msg) {
        //write notify status
        try {
            // Runs before the relogin check, so the notification is stored whatever the reply is;
            // its failures are only printed.
            saveReadNotify();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // relogin
        try {
            boolean flag = relogin(msg, seekerHistView.getActivity());
            if (flag) {
                return;
            }
        } catch (Exception e) {
            // Every exit path sets the empty view, refreshes the adapter and calls onRefreshComplete() on the
            // refresh list view.
            seekerHistView.getRefreshListView().setEmptyView(seekerHistView.getEmptyText());
            seekerHistView.getAdapter().notifyDataSetChanged();
            seekerHistView.getRefreshListView().onRefreshComplete();
            return;
        }

        // The fragment's own model supplies the page number that decides between replacing and
        // appending.
        SeekerHistModel model = seekerHistView.getSeekerHistModel();
        // respStatus
        try {
            respStatus(msg, seekerHistView.getActivity());
        } catch (Exception e) {
            // A default text, which the branches below may replace.
            seekerHistView.getEmptyText().setText(R.string.err_listInvitedempt_mor);
            if (e instanceof ResponseException) {
                ResponseException re = (ResponseException) e;
                int errCode = re.getErrCode();
                // The error layout is hidden and given the server message first; only the
                // later-page 103 case shows it again, with the message replaced.
                seekerHistView.getErrLayout().setVisibility(View.GONE);
                seekerHistView.getErrMsgText().setText(re.getErrMsg());
                // Code 103 is handled by page: page 1 clears the list and picks the empty text,
                // and a later page keeps the loaded rows and shows the error layout with the same
                // choice of string. Example: page 2, cmdCode 0 and type 1 show err_listApllayempt
                // in the error layout.
                if (103 == errCode) {
                    if (model.getPage() == 1) {
                        seekerHistView.getErrLayout().setVisibility(View.GONE);
                        seekerHistView.getApplyList().clear();
                        if (0 == seekerHistView.getCmdCode()) {
                            if (1 == seekerHistView.getType()) {
                                seekerHistView.getEmptyText().setText(R.string.err_listApllayempt);
                            } else {
                                seekerHistView.getEmptyText().setText(R.string.err_listInvitedempt_mor);
                            }
                        } else {
                            seekerHistView.getEmptyText().setText(R.string.err_listCollectempt);
                        }
                    } else {
                        seekerHistView.getErrLayout().setVisibility(View.VISIBLE);
                        if (0 == seekerHistView.getCmdCode()) {
                            if (1 == seekerHistView.getType()) {
                                seekerHistView.getErrMsgText().setText(R.string.err_listApllayempt);
                            } else {
                                seekerHistView.getErrMsgText().setText(R.string.err_listInvitedempt_mor);
                            }
                        } else {
                            seekerHistView.getErrMsgText().setText(R.string.err_listCollectempt);
                        }
                    }
                } else {
                    seekerHistView.getEmptyText().setText(R.string.err_serch);
                }
            } else {
                seekerHistView.getEmptyText().setText(R.string.err_serch);
            }
            seekerHistView.getRefreshListView().setEmptyView(seekerHistView.getEmptyText());
            seekerHistView.getAdapter().notifyDataSetChanged();
            seekerHistView.getRefreshListView().onRefreshComplete();
            return;
        }
        seekerHistView.getErrLayout().setVisibility(View.GONE);
        // On success msg.obj is the SeekerHistModel, and its pager rows are the items of this
        // page.
        SeekerHistModel seekerHistModel = (SeekerHistModel) msg.obj;
        List<SeekerApplyModel> seekerApplyList = seekerHistModel.getPager().getRows();

        // Page 1 replaces the list and any later page is appended, so rows appear in the order
        // their pages arrive.
        if (model.getPage() == 1) {
            seekerHistView.getApplyList().clear();
        }
        seekerHistView.getApplyList().addAll(seekerApplyList);
        seekerHistView.getAdapter().notifyDataSetChanged();
        seekerHistView.getRefreshListView().onRefreshComplete();
        seekerHistView.getRefreshListView().setEmptyView(seekerHistView.getEmptyText());
    }

    private void saveReadNotify() {
        // Only cmdCode 0 stores a notification. Type 2 or 3 becomes its status; any other type
        // leaves the status unset.
        if (seekerHistView.getCmdCode() == 0) {//储存通知
            YgzNotifyService notifyService = new YgzNotifyService();
            Notify notify = new Notify();
            notify.setNotifyType("applyNotify");
            notify.setUserMode(AppGlobals.defaultUserType);
            notify.setReadType(Notify.NOTIFY_READED);
            if (seekerHistView.getType() == 2) {
                notify.setStatus(2);
            } else if (seekerHistView.getType() == 3) {
                notify.setStatus(3);
            }
            // After the save, the host activity is cast to MemTableActivity and restartApp is
            // called on it; a different host throws ClassCastException, which processResult
            // catches and prints.
            notifyService.saveNotify(notify);
            ((MemTableActivity) seekerHistView.getActivity()).restartApp();
        }
    }
}
