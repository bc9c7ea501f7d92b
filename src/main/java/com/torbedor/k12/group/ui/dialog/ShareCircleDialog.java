/*
 * Shows a full-screen dialog for sharing a book-like item to a circle, with an editable message.
 * setData stores the fields and refreshViews renders them. refreshViews checks each view for null,
 * so data set before onCreate is only stored, and onCreate renders it once the views exist. The
 * type number picks the cover style, cover width, author-line format and chapter-count wording.
 * Tapping share hands the dialog and the typed text to OnShareBookClickListener without closing
 * the dialog.
 */
package com.torbedor.k12.group.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torbedor.iReader.ui.window.BaseDialog;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.ui.widget.BookView;
import com.torbedor.k12.group.util.GroupUtil;

public final class ShareCircleDialog extends BaseDialog implements View.OnClickListener {
    private BookView bookView;
    private TextView circleNameView;
    private TextView authorView;
    private TextView bookNameView;
    private TextView chapterCountView;
    private View shareView;
    private View cancelView;
    private EditText contentEdit;
    /**
     * Type values 2, 3 and 6 each get their own formatting in refreshViews. Any other value uses
     * the defaults.
     */
    private int type;
    private String cover;
    private String author;
    private String bookName;
    private String circleName;
    private String lecturer;
    private String chapterCount;
    private OnShareBookClickListener listener;

    public ShareCircleDialog(Context context) {
        super(context);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_circle);
        circleNameView = (TextView) findViewById(R.id.circle_name_tv);
        bookView = (BookView) findViewById(R.id.book_view);
        bookView.setVoiceWH(GroupUtil.dipToPixel(getContext(), 12));
        authorView = (TextView) findViewById(R.id.book_author_tv);
        bookNameView = (TextView) findViewById(R.id.book_name_tv);
        chapterCountView = (TextView) findViewById(R.id.book_chapter_count_tv);
        contentEdit = (EditText) findViewById(R.id.edt_share_book_content);
        cancelView = findViewById(R.id.btn_cancel);
        shareView = findViewById(R.id.btn_share);
        shareView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        refreshViews();
    }

    protected final int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected final int getDialogHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Maps type to a cover type: 2 gives 5 and 6 gives 1, both with the cover narrowed to 54dp; 3
     * gives 2; anything else gives 0.
     */
    private void refreshViews() {
        if (bookView != null) {
            GroupUtil.setCover(bookView, cover);
            int coverType = 0;
            if (type == 2) {
                coverType = 5;
                bookView.getLayoutParams().width = GroupUtil.dipToPixel(getContext(), 54);
                // Sets the layout params again so the changed width is applied.
                bookView.setLayoutParams(bookView.getLayoutParams());
            } else if (type == 6) {
                coverType = 1;
                bookView.getLayoutParams().width = GroupUtil.dipToPixel(getContext(), 54);
                bookView.setLayoutParams(bookView.getLayoutParams());
            } else if (type == 3) {
                coverType = 2;
            }
            bookView.bindType(coverType, false);
        }
        if (circleNameView != null)
            circleNameView.setText(circleName);
        if (authorView != null) {
            // Types 2 and 6 show only the lecturer with a prefix, or empty text when there is
            // none.
            if (type == 2 || type == 6) {
                if (!TextUtils.isEmpty(lecturer)) {
                    authorView.setText("主讲人：" + lecturer);
                } else {
                    authorView.setText("");
                }
            } else if (type == 3) {
                // Type 3 joins the author and the lecturer, each with its own marker and dropped
                // when empty. For example, author "A" with no lecturer gives "A[著] ".
                String authorPart = TextUtils.isEmpty(author) ? "" : author + "[著] ";
                String lecturerPart = TextUtils.isEmpty(lecturer) ? "" : lecturer + "[播]";
                authorView.setText(authorPart + lecturerPart);
            } else {
                authorView.setText(author);
            }
        }
        if (bookNameView != null)
            bookNameView.setText(bookName);
        // An empty count clears the text. Type 2 uses one unit suffix and types 3 and 6 use
        // another. For other types with a non-empty count, the text is left as it was.
        if (chapterCountView != null) {
            if (!TextUtils.isEmpty(chapterCount)) {
                if (type == 2) {
                    chapterCountView.setText("共" + chapterCount + "讲");
                } else if (type == 3 || type == 6) {
                    chapterCountView.setText("共" + chapterCount + "集");
                }
            } else {
                chapterCountView.setText("");
            }
        }
    }

    /**
     * Can be called again after creation, since it re-renders at once through refreshViews.
     */
    public final void setData(int type, String cover, String bookName, String author, String circleName
            , String lecturer, String chapterCount) {
        this.type = type;
        this.circleName = circleName;
        this.bookName = bookName;
        this.author = author;
        this.cover = cover;
        this.lecturer = lecturer;
        this.chapterCount = chapterCount;
        refreshViews();
    }

    @Override
    public final void onClick(View v) {
        if (v == cancelView) {
            dismiss();
        } else if (v == shareView) {
            if (listener != null) {
                listener.onShareBookClick(this, contentEdit.getText().toString());

            }
        }
    }

    public final void setShareBookBtnClickListener(OnShareBookClickListener listener) {
        this.listener = listener;
    }

    public interface OnShareBookClickListener {
        void onShareBookClick(ShareCircleDialog dialog, String content);
    }

}
