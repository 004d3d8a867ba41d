package net.allerex.zaomeng.story.student;

import android.content.Context;
import android.util.AttributeSet;

import net.allerex.zaomeng.story.ui.CommentScrollTabs;

/**
 * The audio/video tabs of the local file picker: the same tab row as CommentScrollTabs, the
 * tabs sharing the width.
 */
public class StoryFileScrollTabs extends CommentScrollTabs {

    public StoryFileScrollTabs(Context context) {
        super(context);
    }

    public StoryFileScrollTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
