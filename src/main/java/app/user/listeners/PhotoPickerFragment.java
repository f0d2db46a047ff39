/*
 * Shows the device's photo albums and a grid of the chosen album's images, for picking up to
 * maxSelectCount pictures or taking one with the camera. onCreateView reads the arguments, starts
 * loadAlbums on a background thread and wires the views. loadAlbums fills albums and photoPaths
 * from MediaStore and sends message 1 to PickerHandler, which refreshes both adapters and the
 * title. Taps in the grid toggle paths in selectedPaths. The confirm button or a camera result
 * hands selectedPaths to callback, cast to SelectPictureActivity.PictureCallback; choosing an
 * album in the list reloads photoPaths for its bucket.
 */
package app.user.listeners;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.norladex.toBuyStore.R;
import com.norladex.toBuyStore.activity.UserSetting.SelectPictureActivity;

import app.util.RequestBuilder;
import app.ui.base.BaseFragment;
import app.common.util.OrderUtils;

import app.core.DebugLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择照片的界面包含点击照片相机按钮动作等
 */
public class PhotoPickerFragment extends BaseFragment {

    /**
     * Albums in order of their newest image, so index 0 is the album whose image was added last;
     * loadAlbums replaces the whole list.
     */
    public ArrayList<AlbumInfo> albums = new ArrayList<>();
    /**
     * Image paths of the album on show, newest first; grid cell n shows entry n - 1 because cell 0
     * is the camera tile.
     */
    public ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Chosen paths in the order picked, which is also the number shown on each chosen cell; seeded
     * from the arguments and not null once onCreateView has run.
     */
    public ArrayList<String> selectedPaths;
    public PickerCallback callback;
    /**
     * In edit mode the back button and back key finish the host activity directly instead of going
     * through callback.
     */
    public boolean editMode = false;//编辑模式
    /**
     * Taken from the arguments when they are present, where a missing key reads as 0; a new tap
     * and the camera tile are both refused once the selection reaches it.
     */
    public int maxSelectCount = 1;//允许选择多选个数

    /**
     * Created with the fragment, so it delivers on the thread that built the fragment; loadAlbums,
     * on its worker thread, uses it to get the view updates back.
     */
    public final PickerHandler handler = new PickerHandler(this);

    public ImageButton topBackButton;
    public TextView pageTitle;
    public ImageView arrowDownImage;

    public GridView gridView;
    public ListView albumListView;
    public Button confirmButton;

    /**
     * Shared by the back button, title, arrow and confirm button, which it tells apart by view id.
     */
    public View.OnClickListener topClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.top_back_btn) {
                if (editMode) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                } else if (callback != null) {
                    // Outside edit mode the callback must be a PictureCallback; the activity it
                    // holds is the one finished.
                    SelectPictureActivity.PictureCallback pictureCallback = (SelectPictureActivity.PictureCallback) callback;
                    pictureCallback.activity.finish();
                }
            } else if (v.getId() == R.id.page_title
                    || v.getId() == R.id.arrowDownImageView) {
                // The title and arrow toggle the album list; the confirm button is hidden while
                // the list is open and shown again when it closes.
                if (albumListView.getVisibility() == View.INVISIBLE) {
                    albumListView.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.GONE);
                } else {
                    albumListView.setVisibility(View.INVISIBLE);
                    confirmButton.setVisibility(View.VISIBLE);
                }


            } else if (v.getId() == R.id.listview) {
                albumListView.setVisibility(View.INVISIBLE);
            } else if (v.getId() == R.id.confirm) {
                // An empty selection only toasts a hint; nothing is passed on.
                if (selectedPaths.size() == 0) {
                    showToast2(getString(R.string.hint_no_picture));
                } else {
                    SelectPictureActivity.PictureCallback pictureCallback = (SelectPictureActivity.PictureCallback) callback;
                    pictureCallback.onSelected(selectedPaths);
                }
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.fragment_select_picture;
    }

    /**
     * Returns paths in the album with this bucket id, newest first. Any exception is printed and
     * the paths gathered so far are returned, possibly none.
     */
    public final ArrayList<String> queryPhotoPaths(Context ctx, String bucketId) {
        ArrayList<String> photoPaths = new ArrayList<>();

        try {
            ContentResolver cr = ctx.getContentResolver();
            Cursor cursor = cr.query(
                    MediaStore.Images.Media.getContentUri("external"), null,
                    MediaStore.Images.Media.BUCKET_ID + " = ?",
                    new String[]{bucketId},
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            try {
                // A query with no rows adds nothing and returns an empty list.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        // DATA holds each image's file path, which is what the grid later loads
                        // through Picasso.
                        String path = cursor.getString(cursor
                                .getColumnIndex(MediaStore.MediaColumns.DATA));
                        photoPaths.add(path);
                    } while (cursor.moveToNext());
                }
            } finally {
                // The cursor is closed even when reading a row throws; the outer catch then prints
                // the error and the paths read so far are returned.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return photoPaths;
    }

    /**
     * Runs on the worker thread started in onCreateView. It reads every image newest first and
     * keeps the first row seen for each bucket as that album's id, name, date and cover, then
     * counts the bucket's images with a second query. For rows [A in bucket 5, B in bucket 7, C in
     * bucket 5] it builds bucket 5 with cover A and bucket 7 with cover B, and skips C. It then
     * loads the first album's photos and signals the handler.
     */
    public void loadAlbums() {
        Context context = getContext();
        if (context != null) {
            ArrayList<AlbumInfo> list = new ArrayList<>();
            // Buckets already turned into albums, keyed by bucket id; used only for the
            // containment check.
            HashMap<Long, String> temp = new HashMap<>();
            String[] STORE_IMAGES = {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.DATA};
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(MediaStore.Images.Media.getContentUri("external"),
                    STORE_IMAGES, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
            if (cursor != null && cursor.moveToFirst()) {
                final int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                final int bucketIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
                final int bucketNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                final int dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);
                final int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                do {
                    Long bucketId = cursor.getLong(bucketIdColumn);
                    if (! temp.containsKey(bucketId)) {
                        int count = 0;
                        long id = cursor.getLong(idColumn);
                        String date = cursor.getString(dateColumn);
                        String name = cursor.getString(bucketNameColumn);
                        String cover = cursor.getString(dataColumn);
                        String bid = cursor.getString(bucketIdColumn);
                        // Counts this bucket's images; the count stays 0 when the query returns
                        // null or no rows.
                        Cursor photo = context.getContentResolver().query(MediaStore.Images.Media.getContentUri("external"),
                                null,
                                MediaStore.Images.Media.BUCKET_ID + "= ?",
                                new String[] { bid }, null);
                        if (photo != null) {
                            try {
                                if (photo.moveToFirst()) {
                                    count = photo.getCount();
                                }
                            } catch (Throwable t) {
                                try {
                                    photo.close();
                                } catch (Throwable t2) {
                                    t.addSuppressed(t2);
                                }
                                throw t;
                            }
                        }
                        if (photo != null) {
                            photo.close();
                        }
                        // get albums
                        AlbumInfo album = new AlbumInfo(id, name, cover, date, count);
                        album.bucketId = bid;
                        list.add(album);
                        temp.put(bucketId, name);
                    }
                } while (cursor.moveToNext());

                cursor.close();
                temp.clear();
            }
            // Replaced only when a context was available; otherwise the old list stays.
            albums = list;
        }

        // The first album is shown initially, matching the title PickerHandler sets from
        // albums.get(0).
        if (!albums.isEmpty()) {
            photoPaths = queryPhotoPaths(getContext(), albums.get(0).bucketId);
        }
        // Sent even when no albums were found, so the loading indicator is still hidden.
        handler.sendEmptyMessage(1);
    }

    /**
     * Album list rows map one to one onto albums, so position indexes the list directly. Picking
     * an album loads its photos on the calling thread, refreshes the grid, shows the album's name
     * as the title and closes the list.
     */
    public AdapterView.OnItemClickListener albumItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            if (albums.size() > 0) {
                photoPaths = queryPhotoPaths(v.getContext(), albums.get(position).bucketId);
            }

            DebugLog.log("notifyDataSetChanged");
            photoAdapter.notifyDataSetChanged();
            pageTitle.setText(albums.get(position).name);
            albumListView.setVisibility(View.INVISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
        }

    };

    /**
     * Rows for the album list show the cover thumbnail, name and image count; each row's
     * AlbumViewHolder is kept in the view tag so recycled rows skip the lookups.
     */
    public BaseAdapter albumAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AlbumViewHolder holder;
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_view_album, null);
                holder = new AlbumViewHolder();

                RelativeLayout rl = (RelativeLayout) convertView;
                holder.thumb = (ImageView) convertView.findViewById(R.id.album_thumb);
                holder.name = (TextView) convertView.findViewById(R.id.album_name);
                holder.count = (TextView) convertView.findViewById(R.id.image_count);
                convertView.setTag(holder);
            } else {
                holder = (AlbumViewHolder) convertView.getTag();
            }

            // The cover path is turned into a file URI string for Picasso, which resizes it to the
            // thumbnail dimension and center-crops it to fill the square.
            RequestCreator creator = Picasso.get().load(RequestBuilder.prefixed("file:///").append(albums.get(position)
                    .coverPath).toString());
            creator.resizeDimen(R.dimen.thumb_image_size, R.dimen.thumb_image_size);
            creator.centerCrop();
            creator.into(holder.thumb, null);
            holder.name.setText(albums.get(position).name);
            holder.count.setText(String.valueOf(albums.get(position).count));
            return convertView;
        }

        public class AlbumViewHolder {
            public ImageView thumb;
            public TextView name;
            public TextView count;
        }
    };

    /**
     * Grid of the current album with an extra camera tile at position 0. With 3 photos it has 4
     * cells, and cell 2 shows photoPaths.get(1). Selection state is drawn from selectedPaths on
     * every bind.
     */
    public BaseAdapter photoAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return photoPaths.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return photoPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_view_picture, null);
            }

            ImageView thumb = (ImageView) convertView.findViewById(R.id.photo);
            TextView selectedIndex = (TextView) convertView.findViewById(R.id.selected_index);

            // Set again on each bind, so a recycled view acts on the position it now shows.
            convertView.setOnClickListener(view -> {
                onPhotoClick(position, view);
            });
            // The camera tile hides the image and the index badge and is left unchecked in the
            // grid.
            if (position == 0) { //拍照按钮
                gridView.setItemChecked(position, false);
                thumb.setVisibility(View.GONE);
                selectedIndex.setVisibility(View.GONE);
                return convertView;
            }
            thumb.setVisibility(View.VISIBLE);
            // A chosen photo shows its 1-based place in selectedPaths: with [p7, p2] selected,
            // p2's cell shows 2.
            if (selectedPaths.contains(photoPaths.get(position - 1))) {
                selectedIndex.setVisibility(View.VISIBLE);
                String index = (selectedPaths.indexOf(photoPaths.get(position - 1)) + 1) + "";
                selectedIndex.setText(index);
                gridView.setItemChecked(position, true);
            } else {
                selectedIndex.setVisibility(View.GONE);
                gridView.setItemChecked(position, false);
            }

            // The placeholder replaces any image left from a recycled cell until Picasso finishes.
            thumb.setImageResource(R.drawable.bg_top_background);

            RequestCreator creator = Picasso.get().load(RequestBuilder.prefixed("file:///").append
                    (photoPaths.get(position - 1)).toString());
            creator.resizeDimen(R.dimen.thumb_image_size, R.dimen.thumb_image_size);
            creator.centerCrop();
            creator.into(thumb, null);
            return convertView;
        }

        // A tap on a photo toggles it in the selection; a tap on the camera tile launches the
        // camera.
        public void onPhotoClick(int position, View v) {
            if (position != 0) {
                String imagePath = photoPaths.get(position - 1);
                int selectedSize = selectedPaths.size();
                // The limit only blocks adding: with maxSelectCount 1 and one photo chosen,
                // tapping another toasts, while tapping the chosen one removes it.
                if (selectedSize >= maxSelectCount && !selectedPaths.contains(imagePath)) {
                    showToast2(String.format(getResources().getString(R.string.already_has_n_pics), maxSelectCount));
                    return;
                }
                if (selectedPaths.contains(imagePath)) {
                    selectedPaths.remove(imagePath);
                } else {
                    selectedPaths.add(imagePath);
                }
                DebugLog.log("notifyDataSetChanged");
                // Redrawing every cell renumbers the badges: removing the first of three choices
                // turns 2 and 3 into 1 and 2.
                photoAdapter.notifyDataSetChanged();
            } else {
                int selectedSize = selectedPaths.size();
                // The camera is refused at the limit too, since its picture is appended to the
                // selection.
                if (selectedSize >= maxSelectCount) {
                    showToast2(String.format(getResources().getString(R.string.already_has_n_pics), maxSelectCount));
                    return;
                }

                // fragmentTag holds the path of the file the camera writes, which onActivityResult
                // reads back.
                fragmentTag = OrderUtils.createJpegFile(hostActivity.getPackageName());
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The authority must match a FileProvider declared for the app, or getUriForFile
                // throws.
                Uri photoUri = FileProvider.getUriForFile(hostActivity, hostActivity.getApplicationContext().getPackageName() + ".fileProvider", new File
                        (fragmentTag));
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Request code 100 is the one onActivityResult checks.
                startActivityForResult(cameraIntent, 100);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (100 == requestCode) {
            DebugLog.log(resultCode + " = resultCode");
            Activity activity = getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (fragmentTag != null) {
                    selectedPaths.add(fragmentTag);
                }
                fragmentTag = null;
                SelectPictureActivity.PictureCallback pictureCallback = (SelectPictureActivity.PictureCallback) callback;
                pictureCallback.onSelected(selectedPaths);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        //初始化数据
        if (getArguments() != null) {
            // These keys are the ones callers use to pass a preselection, edit mode and the
            // selection limit.
            selectedPaths = getArguments().getStringArrayList("EXTRA_FRAGMENT_ARG_EDIT_PHOTOS");
            editMode = getArguments().getBoolean("EXTRA_FRAGMENT_ARG_EDIT_PHOTO_MODE");
            maxSelectCount = getArguments().getInt("EXTRA_FRAGMENT_ARG_MAX_SELECT_COUNT");
        }
        // Without a passed list the selection starts empty, so the selection code works on a list
        // even without arguments.
        if (selectedPaths == null) {
            selectedPaths = new ArrayList<>();
        }
        // The indicator stays up until PickerHandler handles message 1 from loadAlbums.
        getAnimationHelper().show();
        // loadAlbums touches only data; the views looked up below are updated later through the
        // handler.
        new Thread(this::loadAlbums).start();
        //初始化界面元素
        pageTitle = (TextView) rootView.findViewById(R.id.page_title);
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        albumListView = (ListView) rootView.findViewById(R.id.listview);
        confirmButton = (Button) rootView.findViewById(R.id.confirm);
        topBackButton = (ImageButton) rootView.findViewById(R.id.top_back_btn);
        arrowDownImage = (ImageView) rootView.findViewById(R.id.arrowDownImageView);

        // The root view takes focus so it receives key events. In edit mode the back key finishes
        // the activity; otherwise returning false leaves the key to its default handling.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (editMode) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                    return true;
                }
            }
            return false;
        });

        pageTitle.setOnClickListener(topClickListener);
        arrowDownImage.setOnClickListener(topClickListener);
        confirmButton.setOnClickListener(topClickListener);
        topBackButton.setOnClickListener(topClickListener);
        albumListView.setOnItemClickListener(albumItemClickListener);
        albumListView.setAdapter(albumAdapter);
        gridView.setAdapter(photoAdapter);
        return rootView;
    }

    /**
     * Declares no methods; each use casts callback to SelectPictureActivity.PictureCallback, so
     * that is the type a caller has to set.
     */
    public interface PickerCallback {

    }

    /**
     * Holds the fragment weakly, so a pending message does not keep it alive, and drops the
     * message if the fragment is gone. Message 1 refreshes both adapters, sets the title to the
     * first album and hides the indicator.
     */
    public static class PickerHandler extends Handler {
        public final WeakReference<PhotoPickerFragment> fragment;

        public PickerHandler(PhotoPickerFragment f) {
            fragment = new WeakReference<>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                PhotoPickerFragment f = fragment.get();
                if (f != null) {
                    f.photoAdapter.notifyDataSetChanged();
                    f.albumAdapter.notifyDataSetChanged();
                    if (! f.albums.isEmpty()) {
                        f.pageTitle.setText(f.albums.get(0).name);
                    }
                    f.getAnimationHelper().hide();
                }
            }
        }
    }

    public class AlbumInfo {
        public String name;
        public String coverPath;
        public int count;
        /**
         * Not set by the constructor; loadAlbums assigns it right after building each album, and
         * queryPhotoPaths needs it to list the album's photos.
         */
        public String bucketId;

        /**
         * Only name, cover path, image count and bucket id are kept; count is as of loading time.
         */
        public AlbumInfo(long id, String name, String coverPath, String dateAdded, int count) {
            this.name = name;
            this.coverPath = coverPath;
            this.count = count;
        }
    }
}
