/*
 * Reply composer for a support session: a text field plus one optional image, shown either as a
 * choose-image button or as a preview with a delete button. Tapping choose opens the system
 * content picker for images. The resulting Bitmap is shown only when it is passed back through
 * onActivityResult, and deleting the image returns the view to the choose state and notifies the
 * listener.
 */
package com.ixriza.sdk.gamco.support.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.TelephoneUtil;
import com.ixriza.sdk.gamco.base.BaseLayout;

public class SessionReplyView extends BaseLayout implements View.OnClickListener
{
    private ImageView display_image_iv;
    private RelativeLayout display_image_parent;
    private ImageView delete_image_iv;
    private ImageView choose_image_iv;
    public EditText replyEt;
    private OnImageDeleteListener mOnImageDeleteListener;

    public SessionReplyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Inflates into this layout itself, so child lookups work on either the inflated view or
        // this.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ixriza_support_session_bottom_reply, this);
        display_image_iv = (ImageView) view.findViewById(R.id.display_image_iv);
        display_image_parent = (RelativeLayout) findViewById(R.id.display_image_parent);
        delete_image_iv = (ImageView) findViewById(R.id.delete_image_iv);
        replyEt = (EditText) view.findViewById(R.id.replycontent);
        choose_image_iv = (ImageView) findViewById(R.id.choose_image_iv);
        // Starts in the no-image state, with the preview hidden and the choose button shown.
        displayChooseImage();
        initListener();
    }

    private void initListener()
    {
        delete_image_iv.setOnClickListener(this);
        choose_image_iv.setOnClickListener(this);
    }

    public String getReplyTextContent()
    {
        // Trimmed text, so input made only of whitespace comes back as an empty string.
        return replyEt.getText().toString().trim();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Never consumes touches itself, so touches not handled by a child pass up to the parent.
        return false;
    }

    public void reset()
    {
        displayChooseImage();
        display_image_iv.setImageBitmap(null);
        replyEt.setText("");
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == choose_image_iv.getId())
        {
            // Picking needs an Activity to start a result request; from any other context the tap
            // does nothing.
            if (getContext() instanceof Activity)
            {
                TelephoneUtil.closeInput(this);
                //打开本系统文件管理器
                Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
                // Request code 888 identifies this pick in the host Activity's result callback.
                gallery.addCategory(Intent.CATEGORY_OPENABLE);
                gallery.setType("image/*");
                ((Activity) getContext()).startActivityForResult(gallery, 888);
            }
        } else if (v.getId() == delete_image_iv.getId())
        {
            // The preview is cleared before the listener runs, so listeners see the view already
            // back in the choose state.
            displayChooseImage();
            if(mOnImageDeleteListener != null) {
                mOnImageDeleteListener.onDelete();
            }
        }
    }

    public void onActivityResult(Bitmap bitmap)
    {
        displayImage(bitmap);
    }

    private void displayImage(Bitmap bitmap)
    {
        // Showing an image hides the choose button, so only one image can be attached at a time.
        display_image_iv.setImageBitmap(bitmap);
        display_image_parent.setVisibility(View.VISIBLE);
        choose_image_iv.setVisibility(View.GONE);
    }

    private void displayChooseImage()
    {
        display_image_iv.setImageBitmap(null);
        display_image_parent.setVisibility(View.GONE);
        choose_image_iv.setVisibility(VISIBLE);
    }

    public interface OnImageDeleteListener{
        public void onDelete();
    }

    public void setOnImageDeleteListener(OnImageDeleteListener onImageDeleteListener){
        this.mOnImageDeleteListener = onImageDeleteListener;
    }
}
