/*
 * Builds an AlertDialog in two steps: Builder setters only record title, message, view, buttons,
 * cancel flag and list choices in fields, and create turns them into one MLAlertDialog. When items
 * were given, createList builds a ListView whose choice mode, row layout and preset checks come
 * from those fields, and its click handler calls the caller's listeners with the dialog. In
 * multi-choice mode the caller's checkedItems array is written on every tap, so after the dialog
 * closes it holds the final choices. show is create followed by Dialog.show.
 */
package miot.service.common.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Alert dialog of the SDK: title, message or a custom view or a list of choices, and up to two
 * buttons. A button without a listener only closes the dialog.
 */
public class MLAlertDialog extends AlertDialog {

    /**
     * Protected, so outside code gets instances through Builder.create or Builder.show.
     */
    protected MLAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private View mView;
        private CharSequence mPositiveText;
        private DialogInterface.OnClickListener mPositiveListener;
        private CharSequence mNegativeText;
        private DialogInterface.OnClickListener mNegativeListener;
        /**
         * The default of true lets the back key or an outside tap dismiss the dialog unless
         * setCancelable(false) is called.
         */
        private boolean mCancelable = true;
        private CharSequence[] mItems;
        /**
         * -1 means no item is preselected; createList checks an item only for values of 0 or more.
         */
        private int mCheckedItem = -1;
        /**
         * A non-null array switches createList to multi-choice mode, even if setSingleChoiceItems
         * was called after setMultiChoiceItems, since both setters write mItems but only
         * setMultiChoiceItems writes this array.
         */
        private boolean[] mCheckedItems;
        private DialogInterface.OnClickListener mItemListener;
        private DialogInterface.OnMultiChoiceClickListener mMultiChoiceListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int titleId) {
            return setTitle(mContext.getText(titleId));
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(mContext.getText(messageId));
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            mPositiveText = mContext.getText(textId);
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            mNegativeText = mContext.getText(textId);
            mNegativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * A tap on an item calls the listener with its index; the dialog stays open until the
         * listener closes it.
         */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                DialogInterface.OnClickListener listener) {
            mItems = items;
            mCheckedItem = checkedItem;
            mItemListener = listener;
            return this;
        }

        /**
         * A tap flips the item and writes its new state into checkedItems before the listener is
         * called.
         */
        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
                DialogInterface.OnMultiChoiceClickListener listener) {
            mItems = items;
            mCheckedItems = checkedItems;
            mMultiChoiceListener = listener;
            return this;
        }

        public MLAlertDialog create() {
            // Each call makes a new dialog from the current fields, so one Builder can produce
            // several dialogs.
            final MLAlertDialog dialog = new MLAlertDialog(mContext);
            dialog.setTitle(mTitle);
            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }
            // A list takes the view slot, so when both items and setView were given, the custom
            // view is not shown.
            if (mItems != null) {
                dialog.setView(createList(dialog));
            } else if (mView != null) {
                dialog.setView(mView);
            }
            // A button is added only when its text was set; a null listener is passed on as it is.
            if (mPositiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, mPositiveText, mPositiveListener);
            }
            if (mNegativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
            }
            dialog.setCancelable(mCancelable);
            return dialog;
        }

        /**
         * Returns the shown dialog so the caller can dismiss it later.
         */
        public MLAlertDialog show() {
            MLAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private ListView createList(final MLAlertDialog dialog) {
            final ListView list = new ListView(mContext);
            final boolean multi = mCheckedItems != null;
            // Choice mode and row layout must agree: the single-choice row shows a radio mark and
            // the multiple-choice row a check box, both driven by the ListView's checked state.
            list.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
            list.setAdapter(new ArrayAdapter<CharSequence>(mContext, multi
                    ? android.R.layout.simple_list_item_multiple_choice
                    : android.R.layout.simple_list_item_single_choice, mItems));
            if (multi) {
                // Only the shorter of the two arrays is walked: with three items and checkedItems
                // {true}, only item 0 starts checked and items 1 and 2 start unchecked.
                for (int i = 0; i < mCheckedItems.length && i < mItems.length; i++) {
                    list.setItemChecked(i, mCheckedItems[i]);
                }
            } else if (mCheckedItem >= 0) {
                list.setItemChecked(mCheckedItem, true);
            }
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (multi) {
                        // ListView updates an item's checked state before it calls onItemClick, so
                        // isItemChecked already gives the new state, and that value is stored
                        // before the listener sees it.
                        mCheckedItems[position] = list.isItemChecked(position);
                        if (mMultiChoiceListener != null) {
                            mMultiChoiceListener.onClick(dialog, position, mCheckedItems[position]);
                        }
                    } else if (mItemListener != null) {
                        // In single mode the ListView marks the tapped row checked by itself; only
                        // the index goes to the listener, and the dialog stays open.
                        mItemListener.onClick(dialog, position);
                    }
                }
            });
            return list;
        }
    }
}
