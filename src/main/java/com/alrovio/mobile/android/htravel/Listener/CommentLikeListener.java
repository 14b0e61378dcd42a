/*
 * Callbacks from CommentLikeAction for comment loading, post clicks, posting, liking, and
 * like/comment totals.
 */
package com.alrovio.mobile.android.htravel.Listener;

public interface CommentLikeListener {

    public void onLoadCommentSucces();

    public void onClickPost(String text);

    public void onPostcommentSucess();

    public void onLikeSucces(boolean islike);

    public void onTotalLikeCommentSucess(boolean islike,int totallike,int totalcomment);

}
