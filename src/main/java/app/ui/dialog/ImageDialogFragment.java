/*
 * Dialog fragment that shows a bitmap passed in its arguments under "EXTRA_BITMAP". onCreateView
 * inflates the layout, reads the bitmap, wires the cancel button to dismiss, makes the window
 * background transparent when a dialog window exists, and sets the image. show adds the fragment
 * in its own committed transaction.
 */
package app.ui.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.norladex.toBuyStore.R;

public class ImageDialogFragment extends ToastDialogFragment {

    public Button cancelButton;

    public Bitmap bitmap;
    public ImageView imageView;

    // Adds this dialog to the manager in a new transaction and commits it
    @Override
    public void show(androidx.fragment.app.FragmentManager manager, String tag) {
        androidx.fragment.app.FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFragmentStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater i = LayoutInflater.from(getContext());
        View v = i.inflate(R.layout.dialog_fragment_bitmap, container, false);
        // Without arguments, bitmap keeps whatever was set on the public field; a null bitmap
        // leaves the image view empty.
        Bundle arguments = getArguments();
        if (arguments != null) {
            bitmap = arguments.getParcelable("EXTRA_BITMAP");
        }

        imageView = v.findViewById(R.id.imageView);
        cancelButton = v.findViewById(R.id.cancelButton);
        Button confirmButton = v.findViewById(R.id.confirmButton);
        cancelButton.setOnClickListener(v1 -> {
            dismiss();
        });

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_transparent);
        }
        imageView.setImageBitmap(bitmap);
        return v;
    }

}
