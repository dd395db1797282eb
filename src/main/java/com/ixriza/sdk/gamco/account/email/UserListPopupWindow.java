/*
 * Drop-down under the username row that lists stored email accounts through UserListAdapter. Row
 * taps go to the listener the caller passes in. Delete taps are handled here: the entry is removed
 * from the shared list, the window is shrunk with customUpdate, and the account is deleted through
 * AccountDBDao and from AccountHelper's latest-login record. The window is sized from the anchor's
 * width and height, so the anchor must already be laid out when the window is constructed.
 */
package com.ixriza.sdk.gamco.account.email;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.TelephoneUtil;
import com.ixriza.sdk.common.dao.AccountDBDao;
import com.ixriza.sdk.gamco.account.AccountHelper;
import com.ixriza.sdk.gamco.account.base.AccountInfo;

import java.util.ArrayList;

public class UserListPopupWindow extends PopupWindow {
    private Context context;
    private View anchor;
    private ArrayList<AccountInfo> userList;
    private UserListAdapter userListAdapter;
    private ListView listView;

    /**
     * Amount, in dp, by which the window is narrower than the anchor.
     */
    public static final int xOff = 29;


    /**
     * Item项删除回调接口
     */
    public static interface OnItemDeleteClickListener {
        public void onDelete(int postion);
    }

    public UserListPopupWindow(Context context, View anchor, ArrayList<AccountInfo> userList, AdapterView.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.anchor = anchor;
        this.userList = userList;
        View contentView = LayoutInflater.from(context).inflate(R.layout.ixriza_user_login_email_list, null);

        userListAdapter = new UserListAdapter(context,userList, new OnItemDeleteClickListener() {
            @Override
            public void onDelete(int postion) {
                // The user id is read before the entry is removed, because after removal the index
                // no longer points at it.
                String userid = userList.get(postion).getUserid();
                userList.remove(postion);
                userListAdapter.notifyDataSetChanged();
                // Resizing comes before the storage deletes, and when the last entry goes,
                // customUpdate dismisses the window.
                customUpdate();
                AccountDBDao.getInstance(context).deleteAccount(userid);
                AccountHelper accountHelper = new AccountHelper();
                accountHelper.removeLatestLoginEmail(context, userid);

            }
        });
        listView = (ListView) contentView.findViewById(R.id.lvUserList);
        listView.setAdapter(userListAdapter);
        listView.setOnItemClickListener(onItemClickListener);

        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // For example, a 300 px anchor on a device where 29 dp is 58 px gives a 242 px wide
        // window.
        setWidth(anchor.getWidth() - TelephoneUtil.dp2px(context,xOff));
        int cellHeight = anchor.getHeight();
        // With more than three accounts, the height is capped at three rows and the list scrolls;
        // an anchor of 120 px with five accounts gives 360 px. With three or fewer, the window
        // wraps its content.
        if (userList.size() >3){
            int height = cellHeight * 3;
            setHeight(height);
        }else {
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        }

    }

    /**
     * 重新计算popupwindow 的高度大小
     */
    public void customUpdate() {
        // Unlike the constructor, three or fewer entries get an explicit height of anchor height
        // times count, so two entries at 120 px give 240 px. Zero entries give a height of 0,
        // which closes the window.
        int cellHeight = anchor.getHeight();
        int height;
        if (userList.size() >3){
            height = cellHeight * 3;
        }else {
            height = cellHeight * userList.size();
        }
        update(anchor, getWidth(), height);
        if (height == 0){
            dismiss();
        }
    }


}
