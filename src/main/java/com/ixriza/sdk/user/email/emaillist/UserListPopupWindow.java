package com.ixriza.sdk.user.email.emaillist;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixriza.sdk.user.base.model.UserListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down of the saved email accounts under the anchor view; picking a row goes to the given
 * listener.
 */
public class UserListPopupWindow extends PopupWindow {

    public UserListPopupWindow(Activity activity, View anchor, List<UserListInfo> userList,
                               AdapterView.OnItemClickListener onItemClickListener) {
        super(anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        List<String> names = new ArrayList<>();
        for (UserListInfo info : userList) {
            names.add(info.getName());
        }
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(onItemClickListener);
        setContentView(listView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }
}
