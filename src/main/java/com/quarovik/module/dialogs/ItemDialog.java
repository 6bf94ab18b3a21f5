package com.quarovik.module.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Plain list dialog. The listener receives the index of the tapped item in itemList.
 */
public class ItemDialog extends DialogFragment {

    private String[] itemList;
    private DialogInterface.OnClickListener onClickListener;

    /**
     * Both values are kept in fields, not in arguments, so a dialog recreated after a rotation has
     * neither and closes itself.
     */
    public static ItemDialog newInstance(String[] itemList, DialogInterface.OnClickListener onClickListener) {
        ItemDialog itemDialog = new ItemDialog();
        itemDialog.itemList = itemList;
        itemDialog.onClickListener = onClickListener;
        return itemDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (itemList == null) {
            dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        // Choosing an item calls the listener and dismisses the dialog.
        builder.setItems(itemList, onClickListener);
        return builder.create();
    }
}
