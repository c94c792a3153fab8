/*
 * Lists the stored comments for one stylization and sends a new one. The stylization id comes from
 * the arguments, the comments come from CommentRepository, and the title shows their count. A
 * click checks connectivity and passes the text to StylizationService.comment. EventBus then
 * delivers CommentEvent types to the onEvent methods while the fragment is resumed: SessionValid
 * shows a blocking dialog, AddComment closes it and reloads, SendFailed closes it with an alert,
 * and SessionInvalid opens the login screen.
 */
package com.melrodex.snapup.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melrodex.anytextview.AnyEditTextView;
import com.melrodex.snapup.Comment;
import com.melrodex.snapup.R;
import com.melrodex.snapup.activity.CommentsActivity;
import com.melrodex.snapup.activity.LoginActivity;
import com.melrodex.snapup.adapter.RecyclerCommentAdapter;
import com.melrodex.snapup.event.CommentEvent;
import com.melrodex.snapup.network.service.StylizationService;
import com.melrodex.snapup.repository.CommentRepository;
import com.melrodex.snapup.utils.ConnectionUtils;
import com.melrodex.snapup.utils.Logger;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.List;

public class CommentsFragment extends Fragment {

    /**
     * The generated CommentsFragment$$ViewInjector assigns these fields directly, so they must not
     * be private.
     */
    @InjectView(R.id.comments_recyclerview)
    RecyclerView mCommentsRecyclerview;
    @InjectView(R.id.add_comment_field)
    AnyEditTextView mAddCommentField;
    @InjectView(R.id.add_comment_container)
    RelativeLayout mAddCommentContainer;
    @InjectView(R.id.send_comment_btn)
    ImageButton mSendCommentBtn;
    private ViewGroup mContainer;
    private RecyclerCommentAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private List<Comment> mListOfComments;
    private long stylizationId;
    /**
     * Built once and not cancelable; it stays up from SessionValid until AddComment or SendFailed
     * dismisses it.
     */
    private MaterialDialog progressDialog;

    public CommentsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comments, container, false);
        ButterKnife.inject(this, view);

        mContainer = container;

        // The fragment must be created with an arguments bundle, because getArguments() is used
        // unchecked; a missing key makes getLong return 0.
        stylizationId = getArguments().getLong(CommentsActivity.KEY_STYLIZATION_ID);
        mListOfComments = CommentRepository.getCommentsForStylization(getActivity(), stylizationId);

        // With three stored comments the title is the comment_title string, a space and 3.
        getActivity().setTitle(getString(R.string.comment_title) + " " + mListOfComments.size());

        mLayoutManager = new LinearLayoutManager(getActivity());
        mCommentsRecyclerview.setLayoutManager(mLayoutManager);

        mAdapter = new RecyclerCommentAdapter(getActivity(), mListOfComments);
        mCommentsRecyclerview.setAdapter(mAdapter);

        // Starts disabled because the field starts empty; only the text watcher enables it.
        mSendCommentBtn.setEnabled(false);

        progressDialog = new MaterialDialog.Builder(getActivity()).customView(R.layout.dialog_send_comment)
                .cancelable(false)
                .build();

        setupOnChangeTextListener();
        return view;
    }

    private void setupOnChangeTextListener() {
        mAddCommentField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any character counts, so a lone space enables sending; emptying the field,
                // including the clear in refreshView, disables it and swaps the icon.
                if (editable.length() > 0) {
                    mSendCommentBtn.setEnabled(true);
                    mSendCommentBtn.setImageResource(R.drawable.ic_comment_normal);
                } else {
                    mSendCommentBtn.setEnabled(false);
                    mSendCommentBtn.setImageResource(R.drawable.ic_comment_disabled);

                }
            }
        });
    }

    /**
     * Reloads the full list from the repository instead of appending the sent text, so the list
     * and count match what is stored.
     */
    private void refreshView() {
        mListOfComments = CommentRepository.getCommentsForStylization(getActivity(), stylizationId);
        getActivity().setTitle(getString(R.string.comment_title) + " " + mListOfComments.size());
        mAdapter.setDataToRefresh(mListOfComments);
        mAddCommentField.getText().clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events posted while the fragment is paused never reach its handlers, since registration
        // lasts only until onPause.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Crouton.cancelAllCroutons();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.send_comment_btn)
    void sendCommentClicked() {
        // Offline, the method returns before the service call, so no dialog appears and the typed
        // text stays.
        if (ConnectionUtils.isInternetConnectionActive(getActivity()) == false) {
            Crouton.cancelAllCroutons();
            Crouton.makeText(getActivity(), getString(R.string.dialog_no_internet_message), Style.ALERT, mContainer).show();
            return;
        }
        Logger.debug(this, "Sending comment: id: " + stylizationId + ", " + mAddCommentField.getText().toString());
        // Nothing is returned here; the fragment reacts only through its onEvent methods.
        StylizationService.comment(getActivity(), stylizationId, mAddCommentField.getText().toString());
    }

    public void onEvent(CommentEvent.AddComment event) {
        // Dismissing the dialog and touching views must happen on the UI thread, whatever thread
        // delivered the event.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                refreshView();
            }
        });
    }

    public void onEvent(CommentEvent.SessionValid event) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });


    }

    /**
     * The progress dialog goes and the no-connection alert shows; the text stays in the field.
     */
    public void onEvent(CommentEvent.SendFailed event) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                Crouton.cancelAllCroutons();
                Crouton.makeText(getActivity(), getString(R.string.dialog_no_internet_message), Style.ALERT, mContainer).show();
            }
        });
    }

    /**
     * Opens LoginActivity with KEY_SESSION_LOST set to true; unlike the other handlers it does not
     * post to the UI thread.
     */
    public void onEvent(CommentEvent.SessionInvalid event) {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra(LoginActivity.KEY_SESSION_LOST, true);
        startActivity(intent);
    }
}
