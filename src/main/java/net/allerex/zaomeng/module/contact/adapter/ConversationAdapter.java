/*
 * Binds a list of chat messages to RecyclerView rows, choosing one of six row layouts from each
 * message's direction (sent or not) and content type (voice, image, or anything else shown as
 * text). onBindViewHolder first sets the send-status views that every row has, then fills the
 * type-specific views through setTimeText, handleImgMsg and handleVoiceMsg. Image rows are sized
 * by setPictureScale and setDensity from the picture's decoded bounds before Glide loads the file.
 * Voice rows share one MediaPlayer, and mPosition and mVoiceAnimation record which row is playing,
 * so a rebind or a click on another row can restart or stop the right animation. Clicks and
 * long-clicks go to the OnClickListener given to the constructor.
 */
package net.allerex.zaomeng.module.contact.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.zaomeng.compoent_basic.utils.ScreenUtil;
import net.allerex.zaomeng.compoent_basic.view.YLCircleImageView;
import net.allerex.zaomeng.module.contact.utils.TimeFormat;

/**
 * 聊天界面消息适配器
 */

public class ConversationAdapter extends RecyclerView.Adapter implements View.OnLongClickListener {
    private Context mContext;
    /**
     * The caller's list is stored as given, so the caller's later changes to it are what the
     * adapter shows once it is notified.
     */
    private List<Message> mList;
    private OnClickListener mItemClickListener;
    /**
     * One player serves every voice row, so at most one clip plays at a time across the whole
     * list.
     */
    private final MediaPlayer mp = new MediaPlayer();
    /**
     * Animation drawable of the row currently playing; it is replaced each time playVoice starts a
     * clip or a playing row is rebound.
     */
    private AnimationDrawable mVoiceAnimation;
    /**
     * Adapter position of the row whose clip is playing, or -1 when none is; it is set in
     * playVoice and cleared on completion or on a load error.
     */
    private int mPosition = -1;
    private LoginUserEntity myUserEntity;

    /**
     * Values returned by getItemViewType and matched in onCreateViewHolder; they only need to be
     * distinct.
     */
    private static final int TYPE_MY_TEXT = 1;
    private static final int TYPE_RECEIVE_TEXT = 2;
    private static final int TYPE_MY_VOICE = 3;
    private static final int TYPE_RECEIVE_VOICE = 4;
    private static final int TYPE_MY_IMAGE = 5;
    private static final int TYPE_RECEIVE_IMAGE = 6;


    public ConversationAdapter(Context context, LoginUserEntity userEntity, List<Message> list,
                               OnClickListener listener) {
        mList = list;
        mContext = context;
        myUserEntity = userEntity;
        mItemClickListener = listener;

    }

    @Override
    public boolean onLongClick(View v) {
        // The tag is the adapter position written by onBindViewHolder on the row layout, so this
        // listener must only be attached to views tagged that way.
        int tag = (Integer) v.getTag();
        mItemClickListener.onLongClick(tag, v);
        // Returning true consumes the event, so no normal click also fires after the long press.
        return true;
    }

    /**
     * Implemented by the screen that owns the list: onImageClick receives the local path of the
     * thumbnail shown, onLongClick the row position and the pressed view.
     */
    public interface OnClickListener {
        void onImageClick(String path);

        void onLongClick(int position, View view);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = null;        //根据返回的viewType，生成不同的ViewHolder
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The view type comes from getItemViewType; each branch inflates its own layout, and every
        // layout must contain the shared ids read by ItemViewHolder.
        if (viewType == TYPE_MY_TEXT) {
            v = layoutInflater.inflate(R.layout.converstaion_item_right_text,
                    parent, false);
            return new RightTextViewHolder(v);
        } else if (viewType == TYPE_MY_IMAGE) {
            v = layoutInflater.inflate(R.layout.converstaion_item_right_image,
                    parent, false);
            return new RightImageViewHolder(v);
        } else if (viewType == TYPE_MY_VOICE) {
            v = layoutInflater.inflate(R.layout.converstaion_item_right_voice,
                    parent, false);
            return new RightVoiceViewHolder(v);
        } else if (viewType == TYPE_RECEIVE_IMAGE) {
            v = layoutInflater.inflate(R.layout.converstaion_item_left_image,
                    parent, false);
            return new LeftImageViewHolder(v);
        } else if (viewType == TYPE_RECEIVE_VOICE) {
            v = layoutInflater.inflate(R.layout.converstaion_item_left_voice,
                    parent, false);
            return new LeftVoiceViewHolder(v);
        } else {
            v = layoutInflater.inflate(R.layout.converstaion_item_left_text,
                    parent, false);
            return new LeftTextViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Every holder is built on ItemViewHolder, so the shared status views can be set before
        // the type-specific branch runs.
        final Message message = mList.get(position);
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Maximum text bubble width in pixels: the screen width minus 210 dp while a progress or
        // warning indicator may be showing, reset below to minus 170 dp for other statuses, which
        // leaves the text wider room.
        int max = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 210);

        if (message.getStatus() == MessageStatus.send_fail) {
            itemViewHolder.progressBar.setVisibility(View.GONE);
            itemViewHolder.imageWarning.setVisibility(View.VISIBLE);
            // Tapping the warning resends the same message and rebinds this row, so its new status
            // runs through these branches again.
            itemViewHolder.imageWarning.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JMessageClient.sendMessage(message);
                    notifyItemChanged(position);
                }
            });
        } else if (message.getStatus() == MessageStatus.send_going) {
            itemViewHolder.progressBar.setVisibility(View.VISIBLE);
            itemViewHolder.imageWarning.setVisibility(View.GONE);
            //注册发送消息回调
            message.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                    // The holder may have been recycled for another message before the send
                    // completes, so the result is applied only if it still shows this same
                    // message.
                    int current = itemViewHolder.getAdapterPosition();
                    if (current == RecyclerView.NO_POSITION || mList.get(current) != message) {
                        return;
                    }
                    // A result code of 0 means the send succeeded and both indicators are hidden;
                    // any other code shows the warning so the user can tap it to resend.
                    if (i == 0) {
                        itemViewHolder.progressBar.setVisibility(View.GONE);
                        itemViewHolder.imageWarning.setVisibility(View.GONE);
                    } else {
                        itemViewHolder.progressBar.setVisibility(View.GONE);
                        itemViewHolder.imageWarning.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            max = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 170);
            itemViewHolder.progressBar.setVisibility(View.GONE);
            itemViewHolder.imageWarning.setVisibility(View.GONE);
        }

        // Each branch casts to the holder class that onCreateViewHolder built for the same view
        // type.
        if (getItemViewType(position) == TYPE_MY_TEXT) {
            final RightTextViewHolder myHolder = (RightTextViewHolder) holder;
            TextContent textContent = (TextContent) message.getContent();
            myHolder.mTextContent.setText(textContent.getText());
            //判断时间 是否显示每条消息的时间
            setTimeText(myHolder.mTextTime, message, position);
            // The position tag is read back by this adapter's onLongClick.
            myHolder.mLayoutItem.setTag(position);
            myHolder.mLayoutItem.setOnLongClickListener(this);
            myHolder.mTextContent.setMaxWidth(max);

        } else if (getItemViewType(position) == TYPE_MY_IMAGE) {
            final RightImageViewHolder imageViewHolder = (RightImageViewHolder) holder;
            setTimeText(imageViewHolder.mTextTime, message, position);
            handleImgMsg(message, imageViewHolder.mImageView, position);


        } else if (getItemViewType(position) == TYPE_MY_VOICE) {
            final RightVoiceViewHolder voiceViewHolder = (RightVoiceViewHolder) holder;
            setTimeText(voiceViewHolder.mTextTime, message, position);
            ImageView image = voiceViewHolder.mImageVoice;
            ViewGroup layout = voiceViewHolder.mLayoutItem;
            TextView text = voiceViewHolder.mTextDuration;
            handleVoiceMsg(layout, position, message, text, image);
            voiceViewHolder.mLayoutItem.setTag(position);
            voiceViewHolder.mLayoutItem.setOnLongClickListener(this);

        } else if (getItemViewType(position) == TYPE_RECEIVE_IMAGE) {
            LeftImageViewHolder imageViewHolder = (LeftImageViewHolder) holder;
            setTimeText(imageViewHolder.mTextTime, message, position);
            handleImgMsg(message, imageViewHolder.mImageView, position);

        } else if (getItemViewType(position) == TYPE_RECEIVE_VOICE) {
            final LeftVoiceViewHolder voiceViewHolder = (LeftVoiceViewHolder) holder;
            setTimeText(voiceViewHolder.mTextTime, message, position);
            ImageView image = voiceViewHolder.mImageVoice;
            ViewGroup layout = voiceViewHolder.mLayoutItem;
            TextView text = voiceViewHolder.mTextDuration;
            handleVoiceMsg(layout, position, message, text, image);
            voiceViewHolder.mLayoutItem.setTag(position);
            voiceViewHolder.mLayoutItem.setOnLongClickListener(this);
        } else {
            final LeftTextViewHolder myHolder = (LeftTextViewHolder) holder;
            TextContent textContent = (TextContent) message.getContent();
            myHolder.mTextContent.setText(textContent.getText());
            myHolder.mTextContent.setMaxWidth(max);
            setTimeText(myHolder.mTextTime, message, position);
            myHolder.mLayoutItem.setTag(position);
            myHolder.mLayoutItem.setOnLongClickListener(this);
        }
    }

    /**
     * Shows the creation time above a message unless the previous message was created less than
     * five minutes earlier. For example, messages at 10:00:00 and 10:03:00 differ by 180000 ms,
     * which is below 300000, so the second row hides its time; the first row always shows it.
     */
    private void setTimeText(TextView timeText, Message message, int position) {
        TimeFormat timeFormat = new TimeFormat(mContext, message.getCreateTime());
        // Visibility is set back to VISIBLE first because a recycled row may still be hidden from
        // its earlier binding.
        timeText.setVisibility(View.VISIBLE);
        timeText.setText(timeFormat.getDetailTime());
        if (position > 0) {
            Message lastMsg = mList.get(position - 1);
            long lastTime = lastMsg.getCreateTime();
            long thisTime = message.getCreateTime();
            if (thisTime - lastTime < 5 * 60 * 1000) {
                timeText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        Message message = mList.get(position);
        // Only MessageDirect.send maps to the sent layouts; every other direction is shown as
        // received.
        if (message.getDirect() == MessageDirect.send) {
            if (message.getContentType() == ContentType.voice) {
                return TYPE_MY_VOICE;
            } else if (message.getContentType() == ContentType.image) {
                return TYPE_MY_IMAGE;
            } else {
                return TYPE_MY_TEXT;
            }
        } else {
            if (message.getContentType() == ContentType.voice) {
                return TYPE_RECEIVE_VOICE;
            } else if (message.getContentType() == ContentType.image) {
                return TYPE_RECEIVE_IMAGE;
            } else {
                return TYPE_RECEIVE_TEXT;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Sizes and loads the local thumbnail when it exists; otherwise downloads it first and does
     * the same in the callback. Clicking the picture passes the thumbnail path to onImageClick.
     */
    private void handleImgMsg(final Message msg, final YLCircleImageView picture, final int position) {
        final ImageContent content = (ImageContent) msg.getContent();
        // When the message carries the "jiguang" string extra, setDensity gives the picture a
        // fixed 200 by 200 box.
        final String jiguang = content.getStringExtra("jiguang");
        final String path = content.getLocalThumbnailPath();

        if (path == null) {
            content.downloadThumbnailImage(msg, new DownloadCompletionCallback() {
                @Override
                public void onComplete(int responseCode, String localPath, final File file) {
                    // A response code other than 0 leaves the view without a picture and without a
                    // click handler.
                    if (responseCode == 0) {
                        ImageView img = setPictureScale(jiguang, msg, file.getPath(), picture);
                        Glide.with(mContext).load(file).into(img);
                        picture.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mItemClickListener.onImageClick(file.getPath());
                            }
                        });
                    }
                }
            });
        } else {
            ImageView img = setPictureScale(jiguang, msg, path, picture);
            Glide.with(mContext).load(new File(path)).into(img);
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onImageClick(path);
                }
            });
            picture.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The position is the one captured at bind time.
                    mItemClickListener.onLongClick(position, v);
                    return true;
                }
            });
        }

    }

    /**
     * 点击播放语音
     */
    private void handleVoiceMsg(final ViewGroup layout, final int position, final Message msg,
                                final TextView textDuration, final ImageView image) {
        // Fills a voice row: duration label, static icon, a running animation if this row is the
        // one playing, and a click that toggles playback.
        final VoiceContent voiceContent = (VoiceContent) msg.getContent();
        // The duration is followed by a double quote mark, so 5 shows as 5".
        textDuration.setText(voiceContent.getDuration() + "\"");
        if (msg.getDirect() == MessageDirect.receive) {
            image.setImageResource(R.drawable.jmui_voice_receive);
        } else {
            image.setImageResource(R.drawable.jmui_voice_send);
        }
        // A recycled or rebound row gets a new ImageView drawable, so the animation is taken again
        // from this view and restarted to keep the playing row animated.
        if (mp.isPlaying() && mPosition == position) {
            mVoiceAnimation = (AnimationDrawable) image.getDrawable();
            mVoiceAnimation.start();
        }

        // A received clip with no local file is fetched now, with no callback, so it is usually
        // ready before the user taps it.
        if (msg.getDirect() == MessageDirect.receive
                && !new File(voiceContent.getLocalPath()).exists()) {
            voiceContent.downloadVoiceFile(msg, null);
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a clip playing, a tap on the same row only stops it and restores the icon;
                // a tap on another row stops the old clip, rebinds the old row so its icon resets,
                // and starts this one.
                if (mp.isPlaying()) {
                    mp.stop();
                    mVoiceAnimation.stop();
                    if (mPosition == position) {
                        if (msg.getDirect() == MessageDirect.receive) {
                            image.setImageResource(R.drawable.jmui_voice_receive);
                        } else {
                            image.setImageResource(R.drawable.jmui_voice_send);
                        }
                    } else {
                        notifyItemChanged(mPosition);
                        playVoice(voiceContent, position, image, msg);
                    }
                } else {
                    playVoice(voiceContent, position, image, msg);
                }
            }
        });
    }

    /**
     * Stops and releases the shared player only if a clip is currently playing.
     */
    public void stopPlay() {
        if (mp.isPlaying()) {
            mp.stop();
            mp.release();
        }
    }

    /**
     * Plays the clip from its local file, or for a received clip without one, downloads it and
     * tries again from the download callback.
     */
    private void playVoice(final VoiceContent voiceContent, final int position,
                           final ImageView image, final Message msg) {
        File voiceFile = new File(voiceContent.getLocalPath());
        if (voiceFile.exists()) {
            // Resetting returns the shared player to its idle state, which setDataSource requires
            // after any earlier clip.
            mp.reset();
            // Recording the position before playback lets handleVoiceMsg restart the animation if
            // this row is rebound while the clip plays.
            mPosition = position;
            mVoiceAnimation = (AnimationDrawable) image.getDrawable();
            mVoiceAnimation.start();
            try {
                mp.setDataSource(voiceFile.getAbsolutePath());
                // Starts sound and animation once the player reports it is prepared.
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mVoiceAnimation.start();
                        mp.start();
                    }
                });
                Log.d("aaaaaa", "1111111111");
                // prepare is synchronous and throws IOException if the file cannot be read, which
                // the catch below handles.
                mp.prepare();
                Log.d("aaaaaa", "22222222222");
                // On completion the animation stops, no row is marked as playing, the player is
                // reset for the next clip and the icon is restored by direction.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mVoiceAnimation.stop();
                        mPosition = -1;
                        mp.reset();
                        if (msg.getDirect() == MessageDirect.receive) {
                            image.setImageResource(R.drawable.jmui_voice_receive);
                        } else {
                            image.setImageResource(R.drawable.jmui_voice_send);
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                // A load error is cleaned up the same way as a finished clip, so the row stops
                // animating and no longer counts as playing.
                mVoiceAnimation.stop();
                mPosition = -1;
                if (msg.getDirect() == MessageDirect.receive) {
                    image.setImageResource(R.drawable.jmui_voice_receive);
                } else {
                    image.setImageResource(R.drawable.jmui_voice_send);
                }
            }
        } else {
            if (msg.getDirect() == MessageDirect.receive) {
                // For a received clip with no file, this downloads it and calls playVoice again
                // when the response code is 0. The clip then plays only if the file now exists. A
                // sent clip with no file does nothing.
                voiceContent.downloadVoiceFile(msg, new DownloadCompletionCallback() {
                    @Override
                    public void onComplete(int responseCode, String localPath, File file) {
                        if (responseCode == 0) {
                            playVoice(voiceContent, position, image, msg);
                        }
                    }
                });
            }
        }
    }

    /**
     * Reads only the image's dimensions and passes them to setDensity, which sizes the view.
     */
    private ImageView setPictureScale(String jiguang, Message msg, String path, ImageView picture) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills in outWidth and outHeight without building
        // the bitmap. If decoding fails both are -1, which falls into the smallest size case in
        // setDensity.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        double pictureWidth = options.outWidth;
        double pictureHeight = options.outHeight;
        return setDensity(jiguang, msg, pictureWidth, pictureHeight, picture);
    }

    /**
     * Picks a fixed pixel size for the image view from the first matching rule, checked in order.
     * For example 400x300 gives 550x250; 300x600 gives 300x450; 40x40 gives 200x300; 10x100 gives
     * 100x150; 100x100 matches no rule and keeps the default 300x450.
     */
    private ImageView setDensity(String jiguang, Message msg, double pictureWidth,
                                 double pictureHeight, ImageView picture) {
        double scaleWidth = 300.0;// 缩放图片宽度
        double scaleHeight = 450.0;// 缩放图片高度
        if (jiguang != null) { // 带 jiguang 扩展的图片（正方形）
            scaleWidth = 200;
            scaleHeight = 200;
        } else if (pictureWidth > 350.0) {// 横版图片
            scaleWidth = 550;
            scaleHeight = 250;
        } else if (pictureHeight > 450.0) {// 竖版图片
            scaleWidth = 300;
            scaleHeight = 450;
        } else if ((pictureWidth < 50.0 && pictureWidth > 20.0)
                || (pictureHeight < 50.0 && pictureHeight > 20.0)) {// 小图片
            scaleWidth = 200;
            scaleHeight = 300;
        } else if ((pictureWidth < 20.0) || (pictureHeight < 20.0)) {// 最小图片
            scaleWidth = 100;
            scaleHeight = 150;
        }
        // The sizes are written straight into the layout params, which hold pixels, and the same
        // view is returned for Glide to load into.
        ViewGroup.LayoutParams para = picture.getLayoutParams();
        para.width = (int) scaleWidth;
        para.height = (int) scaleHeight;
        picture.setLayoutParams(para);
        return picture;
    }


    //接收文字消息holder
    static class LeftTextViewHolder extends ItemViewHolder {
        TextView mTextContent;

        LeftTextViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextContent = (TextView) itemView.findViewById(R.id.text_content);
        }
    }

    //接收图片消息holder
    static class LeftImageViewHolder extends ItemViewHolder {
        YLCircleImageView mImageView;

        LeftImageViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = (YLCircleImageView) itemView.findViewById(R.id.image_view);
        }
    }

    //接收语音消息holder
    static class LeftVoiceViewHolder extends ItemViewHolder {
        TextView mTextDuration;
        ImageView mImageVoice;

        LeftVoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageVoice = (ImageView) itemView.findViewById(R.id.image_voice);
            mTextDuration = (TextView) itemView.findViewById(R.id.text_duration);
        }
    }

    //发送文本消息holder
    static class RightTextViewHolder extends ItemViewHolder {
        TextView mTextContent;

        RightTextViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextContent = (TextView) itemView.findViewById(R.id.text_content);
        }
    }

    //发送图片消息holder
    static class RightImageViewHolder extends ItemViewHolder {
        YLCircleImageView mImageView;

        RightImageViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = (YLCircleImageView) itemView.findViewById(R.id.image_view);
        }
    }


    //发送语音消息holder
    static class RightVoiceViewHolder extends ItemViewHolder {
        TextView mTextDuration;
        ImageView mImageVoice;

        RightVoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageVoice = (ImageView) itemView.findViewById(R.id.image_voice);
            mTextDuration = (TextView) itemView.findViewById(R.id.text_duration);
        }
    }

    //holder基类
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views that every row layout has: the content container used for clicks and long-clicks,
         * the time label, the send-failure warning and the sending progress bar.
         */
        ViewGroup mLayoutItem;
        TextView mTextTime;
        ImageView imageWarning;
        ProgressBar progressBar;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mLayoutItem = (ViewGroup) itemView.findViewById(R.id.layout_item_content);
            imageWarning = (ImageView) itemView.findViewById(R.id.image_warning);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            mTextTime = (TextView) itemView.findViewById(R.id.text_time);
        }
    }
}
