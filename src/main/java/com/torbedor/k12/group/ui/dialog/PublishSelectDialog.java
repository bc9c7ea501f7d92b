/*
 * Shows a menu for choosing what to publish: read plan, read response or production, plus a bottom
 * area that only closes the dialog. In group mode the read-plan option is hidden. setIsGroup may
 * be called before or after creation, because refreshReadPlanVisibility does nothing until the
 * views exist and onCreate applies the stored flag. Each option calls its own
 * OnPublishSelectListener method and then closes the dialog.
 */
package com.torbedor.k12.group.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.group.R;

public final class PublishSelectDialog extends BaseDialog implements View.OnClickListener {
    private View readPlanView;
    private View readResponseView;
    private View productionView;
    private View bottomButtons;
    private OnPublishSelectListener listener;
    private boolean isGroup;

    public PublishSelectDialog(Context context) {
        super(context);
    }

    public final void setOnPublishSelectListener(OnPublishSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_publish_select);
        readPlanView = findViewById(R.id.dialog_publish_select_read_plan);
        readResponseView = findViewById(R.id.dialog_publish_select_read_response);
        productionView = findViewById(R.id.dialog_publish_select_production);
        bottomButtons = findViewById(R.id.dialog_bottom_button_layout);
        // Applies any isGroup value set before creation, since the earlier refresh found
        // readPlanView still null.
        refreshReadPlanVisibility();
        readPlanView.setOnClickListener(this);
        readResponseView.setOnClickListener(this);
        productionView.setOnClickListener(this);
        bottomButtons.setOnClickListener(this);

    }

    @Override
    public final void onClick(View v) {
        // Each option calls the listener only when one is set, but the dialog closes either way.
        if (v == readPlanView) {
            if (listener != null)
                listener.onPublishSelectReadPlan();
            dismiss();
        } else if (v == readResponseView) {
            if (listener != null)
                listener.onPublishSelectReadResponse();
            dismiss();
        } else if (v == productionView) {
            if (listener != null)
                listener.onPublishSelectProduction();
            dismiss();
        } else if (v == bottomButtons) {
            dismiss();
        }
    }

    /**
     * Only a change of value triggers a refresh. Before creation the flag is just stored.
     */
    public final void setIsGroup(boolean isGroup) {
        if (isGroup != this.isGroup) {
            this.isGroup = isGroup;
            refreshReadPlanVisibility();
        }
    }

    /**
     * The read-plan option is hidden in group mode and shown otherwise.
     */
    private void refreshReadPlanVisibility() {
        if (readPlanView != null) {
            readPlanView.setVisibility(isGroup ? View.GONE : View.VISIBLE);
        }
    }

    public interface OnPublishSelectListener {
        void onPublishSelectReadPlan();

        void onPublishSelectReadResponse();

        void onPublishSelectProduction();
    }


}
