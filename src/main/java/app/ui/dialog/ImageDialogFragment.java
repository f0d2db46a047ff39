package app.ui.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.norladex.toBuyStore.R;

/**
 * Shows the bitmap passed in the arguments under EXTRA_BITMAP, with a cancel button.
 */
public class ImageDialogFragment extends ToastDialogFragment {

    public Button cancelButton;

    public Bitmap bitmap;
    public ImageView imageView;

    // Adds this dialog to the manager in a new transaction and commits it
    @Override
    public void h(f.m.a.i_2 manager, String tag) {
        f.m.a.j_2 managerImpl = (f.m.a.j_2) manager;
        f.m.a.r ft = new f.m.a.a(managerImpl);
        ft.e(0, this, tag, 1);
        ft.d();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        g(1, R.style.DialogFragmentStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater passed in is ignored; a new one is taken from getContext().
        LayoutInflater i = LayoutInflater.from(getContext());
        View v = i.inflate(R.layout.dialog_fragment_bitmap, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, bitmap keeps its earlier value, which may be null; setImageBitmap
            // then shows no image.
            bitmap = arguments.getParcelable("EXTRA_BITMAP");
        }

        imageView = v.findViewById(R.id.imageView);
        cancelButton = v.findViewById(R.id.cancelButton);
        Button confirmButton = v.findViewById(R.id.confirmButton);
        cancelButton.setOnClickListener(v1 -> {
            c();
        });

        // The transparent background is applied only when a window is present.
        if (h.getWindow() != null) {
            h.getWindow().setBackgroundDrawableResource(R.drawable.bg_transparent);
        }
        imageView.setImageBitmap(bitmap);
        return v;
    }

}
