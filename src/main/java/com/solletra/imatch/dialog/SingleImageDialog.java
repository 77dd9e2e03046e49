/*
 * Dialog that shows one image through a SimpleDraweeView, loaded from Constants.IMGURL plus the
 * path given to the constructor, and closes when the image is tapped. The path is held until
 * onCreate, which runs on first show.
 */
package com.solletra.imatch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solletra.imatch.R;
import com.solletra.imatch.constant.Constants;

public class SingleImageDialog extends Dialog {

    private String mUrl;
    private SimpleDraweeView mImgView;
    public SingleImageDialog(Context context, String url) {
        super(context, R.style.pop_dialog_style);
        this.mUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_image);
        mImgView = ((SimpleDraweeView) findViewById(R.id.dialog_single_image));
        // Joined as plain text: a path "a/b.jpg" yields IMGURL followed directly by "a/b.jpg",
        // with no separator added.
        mImgView.setImageURI(Uri.parse(Constants.IMGURL + mUrl));
        mImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
