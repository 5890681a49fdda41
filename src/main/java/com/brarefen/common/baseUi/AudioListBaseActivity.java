/*
 * Lets the user pick an audio file from the device's media store and returns it to the caller.
 * initView reads the duration limits from the intent, gives the RecyclerView an adapter over the
 * list field and starts showList. showList queries MediaStore on an io thread, filters rows by
 * extension and duration, and hands the result to the main thread. Tapping a row asks for
 * confirmation and, on confirm, finishes with RESULT_OK and the chosen entity under the "audio"
 * extra.
 */
package com.brarefen.common.baseUi;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarefen.common.R;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.base.BaseRecylerAdapter;
import com.brarefen.common.base.WrapperBaseActivity;
import com.brarefen.common.baseUi.baseAdapter.AudioBaseAdapder;
import com.brarefen.common.databinding.ActivityBaseAudioListBinding;
import com.brarefen.common.entitys.AudioItemBaseEntity;
import com.brarefen.common.utils.VTBStringBaseUtils;
import com.brarefen.common.widget.dialog.ConfirmDialog;
import com.brarefen.common.widget.dialog.DialogUtil;
import com.brarefen.common.widget.view.ItemDecorationPading;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioListBaseActivity extends WrapperBaseActivity<ActivityBaseAudioListBinding, BasePresenter> {
    /**
     * Rows shown by the adapter; filled once, on the main thread, when the media query emits.
     */
    private List<AudioItemBaseEntity> list;
    private AudioBaseAdapder adapter;
    /**
     * Duration bounds in milliseconds, both inclusive; initView replaces them with the intent
     * extras, whose defaults match these values (two seconds and one hour).
     */
    private long minTime = 1000 * 2;
    private long maxTime = 1000 * 60 * 60;

    @Override
    public void initView() {
        // The extras are read as int, so a caller must put them as int; an extra stored under
        // another type is not returned and the default applies.
        minTime = getIntent().getIntExtra("mintime", 2000);
        maxTime = getIntent().getIntExtra("maxtime", 3600000);
        initToolBar(getString(R.string.common_title_02));
        list = new ArrayList();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recycler.setLayoutManager(linearLayoutManager);
        binding.recycler.addItemDecoration(new ItemDecorationPading(10));
        adapter = new AudioBaseAdapder(mContext, list, R.layout.item_base_audio);
        binding.recycler.setAdapter(adapter);

        showList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_base_audio_list);
    }

    private void showList() {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<List<AudioItemBaseEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AudioItemBaseEntity>> emitter) throws Exception {
                List<AudioItemBaseEntity> list = new ArrayList();
                Cursor cursor = null;
                try {
                    // A null projection fetches all columns, and rows are ordered by the title key
                    // column, so the list comes out sorted by title.
                    cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            null, null, null, MediaStore.Audio.Media.TITLE + "_key");
                    // A null or empty cursor emits an empty list right away; the finally block
                    // still closes the cursor.
                    if (cursor == null || cursor.getCount() <= 0) {
                        emitter.onNext(list);
                        return;
                    } else {
                        boolean flag = cursor.moveToFirst();
                        if (flag) {
                            while (!cursor.isAfterLast()) {
                                long _duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                                String url = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                                // Type stays "0" for any extension outside the five listed, and
                                // such rows are dropped below; e.g. a path ending in .flac never
                                // reaches the list. endsWith is case-sensitive, so a path ending
                                // in .MP3 also stays "0".
                                String type = "0";
                                if (url.endsWith(".mp3")) type = "mp3";
                                else if (url.endsWith(".wav")) type = "wav";
                                else if (url.endsWith(".m4a")) type = "m4a";
                                else if (url.endsWith(".ogg")) type = "ogg";
                                else if (url.endsWith(".aac")) type = "aac";

                                // Duration used only for the length filter; the stored duration stays as read
                                long duration = _duration;
                                // A zero duration in the media store is replaced by one read from
                                // the file itself, for the filter only.
                                if (_duration == 0) {
                                    duration = VTBStringBaseUtils.getLocalVideoDuration(url);
                                }


                                // Example with the defaults: a 1500 ms clip fails duration >=
                                // 2000, a 90000 ms clip passes, and a 4000000 ms clip fails
                                // duration <= 3600000.
                                if (!type.equals("0") && duration >= minTime && duration <= maxTime) {
                                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                                    String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));

                                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                                    File file = new File(url);
                                    String name = file.getName();

                                    AudioItemBaseEntity audioItemBaseEntity = new AudioItemBaseEntity();
                                    audioItemBaseEntity.setLastModified(file.lastModified());
                                    audioItemBaseEntity.setId(id);
                                    audioItemBaseEntity.setUrl(url);
                                    // The shown title is the file name taken from the path.
                                    audioItemBaseEntity.setTitle(VTBStringBaseUtils.toUtf8(name));
                                    audioItemBaseEntity.setDuration(VTBStringBaseUtils.formatTime2(_duration));
                                    // A missing artist becomes an empty string, so the entity
                                    // never holds null here.
                                    if (artist == null) {
                                        artist = "";
                                        audioItemBaseEntity.setArtist(artist);
                                    } else
                                        audioItemBaseEntity.setArtist(VTBStringBaseUtils.toUtf8(artist));

                                    audioItemBaseEntity.setSize(size);
                                    audioItemBaseEntity.setType(type);
                                    list.add(audioItemBaseEntity);
                                }
                                // Advances for skipped rows too; the loop ends once the cursor
                                // passes the last row.
                                cursor.moveToNext();
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure while reading stops the scan, but the rows collected so far are
                    // still emitted below.
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                emitter.onNext(list);
            }
        })
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<List<AudioItemBaseEntity>>() {
                    @Override
                    public void accept(List<AudioItemBaseEntity> audioItems) throws Exception {
                        // Runs on the main thread; the result is appended to the field list and
                        // the whole list is passed to the adapter.
                        hideLoadingDialog();
                        list.addAll(audioItems);
                        adapter.addAllAndClear(list);
                        // tvWarn shows only when no file passed the filters; INVISIBLE keeps its
                        // layout space in the other case.
                        if (list.size() == 0) {
                            binding.tvWarn.setVisibility(View.VISIBLE);
                        } else {
                            binding.tvWarn.setVisibility(View.INVISIBLE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // On error only the loading dialog is hidden; the list and the warning
                        // stay as they were.
                        hideLoadingDialog();
                    }
                });
    }

    @Override
    public void bindEvent() {
        // adapter is assigned in initView, so this needs initView to have run first.
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener<AudioItemBaseEntity>() {
            @Override
            public void onItemClick(View view, int position, AudioItemBaseEntity audioItem) {
                DialogUtil.showConfirmDialog(mContext, "",
                        getString(R.string.common_hint_01) + audioItem.getTitle(),
                        new ConfirmDialog.OnDialogClickListener() {
                            @Override
                            public void confirm() {
                                Intent intent = new Intent();
                                // putExtra takes the entity as an object extra, so
                                // AudioItemBaseEntity must be Parcelable or Serializable for this
                                // call to compile.
                                intent.putExtra("audio", audioItem);
                                // The caller reads the pick from the "audio" extra of its result;
                                // cancel leaves this screen open.
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void cancel() {

                            }
                        });
            }
        });
    }

    @Override
    public void onClickCallback(View view) {

    }
}
