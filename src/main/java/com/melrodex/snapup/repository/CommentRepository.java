/*
 * Static helpers over the greenDAO CommentDao from the SnapUp application's DaoSession. They cover
 * single and batch writes, lookups by id, filtering by stylization, and deletes. Every method
 * makes one DAO or query call, with no caching in between.
 */
package com.melrodex.snapup.repository;

import android.content.Context;

import com.melrodex.snapup.Comment;
import com.melrodex.snapup.CommentDao;
import com.melrodex.snapup.SnapUp;

import java.util.List;

public class CommentRepository {

    public static void insertOrUpdate(Context context, Comment comment) {
        getCommentDao(context).insertOrReplace(comment);
    }

    /**
     * The InTx variants run the write inside one database transaction, so a list of comments is
     * written all or nothing.
     */
    public static void insertOrUpdateInTx(Context context, List<Comment> comments) {
        getCommentDao(context).insertOrReplaceInTx(comments);
    }

    /**
     * Overload for a single comment that still goes through the transactional call.
     */
    public static void insertOrUpdateInTx(Context context, Comment comment) {
        getCommentDao(context).insertOrReplaceInTx(comment);
    }

    public static Comment getCommentForId(Context context, long commentId) {
        return getCommentDao(context).load(commentId);
    }

    public static List<Comment> getAllComments(Context context) {
        return getCommentDao(context).loadAll();
    }

    /**
     * Filters on the StylizationId column; a stylization with no comments yields an empty list.
     */
    public static List<Comment> getCommentsForStylization(Context context, long stylizationId) {
        return getCommentDao(context)
                .queryBuilder()
                .where(
                        CommentDao.Properties.StylizationId.eq(stylizationId)
                ).list();
    }

    /**
     * Counts by loading every matching entity and taking the list size, so five comments means
     * five rows are loaded to return 5.
     */
    public static int getNumberOfCommentsForStylization(Context context, long stylizationId) {
        return getCommentDao(context)
                .queryBuilder()
                .where(
                        CommentDao.Properties.StylizationId.eq(stylizationId)
                ).list().size();
    }

    public static void clearComments(Context context) {
        getCommentDao(context).deleteAll();
    }

    /**
     * Looks up the entity by id first, because delete takes an entity rather than a key.
     */
    public static void deleteCommentWithId(Context context, long id) {
        getCommentDao(context).delete(getCommentForId(context, id));
    }

    private static CommentDao getCommentDao(Context context) {
        SnapUp application = (SnapUp) context.getApplicationContext();
        return application.getDaoSession().getCommentDao();
    }
}
