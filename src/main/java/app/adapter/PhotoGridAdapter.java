/*
 * Grid adapter for product photos, with an optional add cell at position 0 that opens
 * SelectPictureActivity. files and selections are parallel lists, and selections holds one flag
 * per file. Tapping a photo rebuilds both lists from the owning ProductDetailActivity with only
 * that index selected, which shows its delete mask. Tapping the mask removes the image from the
 * activity and resets the files; losing focus clears every selection. The listener must be a
 * ProductPhotoPickListener, since every click handler casts to it.
 */
package app.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.StoreProductDetail.ProductDetailActivity;
import com.norladex.toBuyStore.activity.UserSetting.SelectPictureActivity;
import com.norladex.toBuyStore.model.file.FileObject;
import com.norladex.toBuyStore.view.DeleteImageMaskLayout;

import app.core.DebugLog;
import app.store.productdetail.ProductPhotoPickListener;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {
    public ArrayList<FileObject> files = new ArrayList<FileObject>();
    public PhotoPickListener listener;

    public ArrayList<Boolean> selections = new ArrayList<Boolean>();
    public int itemLayoutId;
    public boolean showAddButton;

    /**
     * Refills selections with one false per file, so selections.get(photoIndex) in getView stays
     * in range; it must run after every change to files.
     */
    public void resetSelections() {
        selections.clear();
        for (int i = 0; i < files.size(); i++) {
            selections.add(false);
        }
    }

    /**
     * The passed list's contents are copied into this adapter's own list, so later changes to the
     * caller's list are not seen until setFiles.
     */
    public PhotoGridAdapter(ArrayList<FileObject> files, boolean showAddButton) {
        super();
        itemLayoutId = R.layout.item_upload_store_photo_grid_image_view;
        this.files.clear();
        this.files.addAll(files);
        resetSelections();
        this.showAddButton = showAddButton;
    }

    /**
     * Number of cells before the photos: 1 for the add button, 0 when it is hidden. getView
     * subtracts it to map a position to a photo index.
     */
    public int getExtraItemCount() {
        return showAddButton ? 1 : 0;
    }

    /**
     * Replaces the photos, clears every selection and redraws the grid. The delete handler calls
     * it after removing an image from the activity.
     */
    public void setFiles(ArrayList<FileObject> files) {
        this.files.clear();
        this.files.addAll(files);
        resetSelections();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return files.size() + getExtraItemCount();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each call inflates a new view, so nothing from convertView carries over. Any Throwable is
     * logged and the view built so far, or convertView, is returned.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int photoIndex = 0;
        try {
            // With the add button on, position 0 is the button and position 3 shows photo index 2.
            // With it off, the position is the photo index.
            if (position < getExtraItemCount()) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.item_upload_store_photo_grid_select_image_button, parent, false);
                RelativeLayout mRootContainer = (RelativeLayout) view.findViewById(R.id.rootContainer);
                mRootContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            ProductPhotoPickListener pickListener = (ProductPhotoPickListener) listener;
                            Intent intent = new Intent(pickListener.activity, SelectPictureActivity.class);
                            // The picker gets no selection limit and an empty list of photos to
                            // edit; its result comes back to the activity under request code 71.
                            intent.putExtra("EXTRA_FRAGMENT_ARG_MAX_SELECT_COUNT", Integer.MAX_VALUE);
                            intent.putExtra("EXTRA_FRAGMENT_ARG_EDIT_PHOTOS", new ArrayList<>());
                            pickListener.activity.startActivityForResult(intent, 71);
                        }
                    }
                });
            } else {
                photoIndex = position - getExtraItemCount();
                view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);

                final PhotoViewHolder holder = new PhotoViewHolder(view);

                // Any pending Picasso load for this ImageView is cancelled before the new one
                // starts, so a late image cannot land in the wrong cell.
                Picasso.get().cancelRequest(holder.photoView);

                FileObject file = files.get(photoIndex);

                // A non-empty local path is loaded as a file URI; otherwise the thumbnail address
                // is used. The image is resized to 600 by 600 and center cropped.
                String path = file.fileLocalPath.isEmpty() ? file.thumbFile : "file://" + file.fileLocalPath;
                RequestCreator requestCreator = Picasso.get().load(path);
                requestCreator.resize(600, 600);
                requestCreator.centerCrop();
                requestCreator.into(holder.photoView, null);
                if(selections.get(photoIndex)) {
                    holder.deleteMask.setVisibility(View.VISIBLE);
                    // Focus goes to the visible mask so that moving focus away fires the listener
                    // below, which clears the selection.
                    holder.deleteMask.requestFocus();
                }
                else {
                    holder.deleteMask.setVisibility(View.GONE);
                }
                // Without the add button the grid is read-only: photos ignore taps and no delete
                // mask shows, even for a selected index.
                if(!showAddButton) {
                    holder.photoView.setEnabled(false);
                    holder.deleteMask.setVisibility(View.GONE);
                }
                // Each handler captures the photo index from bind time; a removal followed by
                // setFiles rebinds the cells, so indexes are refreshed.
                final int index = photoIndex;
                holder.photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            ProductPhotoPickListener pickListener = (ProductPhotoPickListener) listener;
                            // only the clicked photo gets selected
                            ArrayList<Boolean> clickedSelections = new ArrayList<>();
                            // The selection list is sized to the activity's images, and files
                            // is re-copied from that same list, so both stay aligned with only the
                            // tapped index set.
                            for (int i = 0; i < pickListener.activity.images.size(); i++) {
                                if (i == index) {
                                    clickedSelections.add(Boolean.TRUE);
                                } else {
                                    clickedSelections.add(Boolean.FALSE);
                                }
                            }
                            ProductDetailActivity activity = pickListener.activity;
                            PhotoGridAdapter photoAdapter = activity.imageAdapter;
                            ArrayList<FileObject> photoFiles = activity.images;
                            photoAdapter.files.clear();
                            photoAdapter.files.addAll(photoFiles);
                            photoAdapter.selections.clear();
                            photoAdapter.selections.addAll(clickedSelections);
                            photoAdapter.notifyDataSetChanged();
                        }
                    }
                });

                holder.deleteMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            ProductPhotoPickListener pickListener = (ProductPhotoPickListener) listener;
                            // The image is removed from the activity's list by index; setFiles
                            // then copies that list back and clears all selections.
                            pickListener.activity.images.remove(index);
                            ProductDetailActivity activity = pickListener.activity;
                            activity.imageAdapter.setFiles(activity.images);
                        }
                    }
                });

                holder.deleteMask.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Losing focus clears every selection, not just this one, and hides this
                        // cell's mask; other cells update on their next getView.
                        if(!hasFocus) {
                            resetSelections();
                            holder.deleteMask.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
        catch (Throwable e){
            e.printStackTrace();
            DebugLog.log("storeImage error");
        }
        return view;
    }

    public interface PhotoPickListener {
    }

    /**
     * Holds one cell's image and delete mask views, looked up by id from the inflated cell layout.
     */
    public static class PhotoViewHolder {
        public ImageView photoView;
        public DeleteImageMaskLayout deleteMask;

        public PhotoViewHolder(View view) {
            photoView = (ImageView) view.findViewById(R.id.imageView);
            deleteMask = (DeleteImageMaskLayout) view.findViewById(R.id.deleteMask);
        }
    }
}
