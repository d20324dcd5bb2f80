/*
 * Shows a home list of messages under a parallax header of shortcut tiles; the messages are
 * fetched from the message API, and tapping one opens a detail screen. initViewsAndEvents sets up
 * the RecyclerView, builds the adapter and header through createAdapter, then starts getData,
 * whose response replaces mList and passes it on through loadData. The header tiles open the
 * question, teacher map and promotion screens or a call confirmation. The question tile first
 * checks for a logged-in user with a secret key and otherwise shows a login prompt. Both dialogs
 * reuse the mBasIn and mBasOut animations.
 */
package net.obtator.yytx.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.huierm.util.DateUtil;
import com.huierm.util.JsonUtil;
import com.huierm.util.StrUtil;
import com.poliveira.parallaxrecycleradapter.ParallaxRecyclerAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import net.obtator.yytx.BaseFragment;
import net.obtator.yytx.R;
import net.obtator.yytx.constants.Api;
import net.obtator.yytx.http.AppException;
import net.obtator.yytx.map.FindTeacherMapActivity;
import net.obtator.yytx.model.Message;
import net.obtator.yytx.model.Session;
import net.obtator.yytx.ui.common.LoginChooseActivity;
import net.obtator.yytx.view.DividerItemDecoration;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UserHomeFragment extends BaseFragment {
    /**
     * Looked up from rootView in initViewsAndEvents rather than bound by ButterKnife.
     */
    RecyclerView mRecyclerView;


    private ParallaxRecyclerAdapter<Message> adapter;

    /**
     * Backing list for the adapter. getItemCount and the item click handler read this field
     * directly, so any replacement list must also be handed to the adapter.
     */
    private ArrayList<Message> mList = null;

    /**
     * Entry and exit animations created in initViewsAndEvents and reused by the login prompt and
     * the call dialog.
     */
    private BaseAnimatorSet mBasIn, mBasOut;

    private TextView mMoreTxt;

    /**
     * Created at the end of initViewsAndEvents and reused by every showUnLoginDialog call.
     */
    private MaterialDialog logoutDialog = null;


    /**
     * Assigned in onCreateView. initViewsAndEvents finds the RecyclerView through it, so it must
     * be set before that method runs.
     */
    View rootView = null;


    public UserHomeFragment() {


    }



    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        // Searches the host activity's view hierarchy, not rootView, for the recycler id.
        return ButterKnife.findById(getActivity(), R.id.recycler);
    }

    private void showUnLoginDialog() {
        // Reconfigures the shared dialog on each call with a title, two buttons and the login
        // prompt text, then shows it.
        logoutDialog
                .title("温馨提醒")
                .isTitleShow(true)
                .btnNum(2)
                .content("您还未登陆,请先登陆再操作")
                .btnText("登陆", "取消")
                .showAnim(mBasIn)
                .dismissAnim(mBasOut)
                .show();
        // The first button opens the login chooser and finishes the host activity; the second only
        // dismisses the dialog. Setting the listeners again on each call replaces those from
        // earlier calls.
        logoutDialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                Intent intent = new Intent(getActivity(), LoginChooseActivity.class);
                startActivity(intent);
                getActivity().finish();
            }

        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                logoutDialog.dismiss();
            }
        });
    }

    @Override
    protected void initViewsAndEvents() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        mBasIn = new BounceTopEnter();
        mBasOut = new SlideBottomExit();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // createAdapter runs before getData, so the adapter exists by the time the response calls
        // loadData.
        createAdapter(mRecyclerView);
        // Any exception thrown while starting the request is swallowed. Network and response
        // errors are handled in the request callbacks.
        try {
            getData();
        } catch (Exception e) {
        }
        logoutDialog = new MaterialDialog(getActivity());
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.recycleview_layout;
    }

    private void loadData() {
        // Hands the current mList to the adapter. It is called after getData has replaced the
        // list.
        adapter.setData(mList);
    }

    private void createAdapter(RecyclerView recyclerView) {
        // Inflates news_list_header without a parent and wires its more link to open
        // NotificationActivity through readyGo with isUser set to true.
        View mHeadLayoutView=getActivity().getLayoutInflater().inflate(R.layout.news_list_header, null, false);
        mMoreTxt=(TextView)mHeadLayoutView.findViewById(R.id.tv_news_more);
        mMoreTxt.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isUser", true);
                readyGo(NotificationActivity.class, bundle);
            }
        });
        // The adapter is built around this list instance, and getData later replaces the list as a
        // whole.
        mList = new ArrayList<>();
        adapter = new ParallaxRecyclerAdapter<>(mList);
        View headerView = getActivity().getLayoutInflater().
                inflate(R.layout.home_header, recyclerView, false);
        // Requires a logged-in user with a non-null secret key; otherwise the login prompt is
        // shown.
        headerView.findViewById(R.id.llyt_need_translate).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Session.getUser() != null && Session.getUser().getSecretKey() != null)
                            startActivity(new Intent(getActivity(), PutQuestionActivity.class));
                        else
                            showUnLoginDialog();
                    }
                }
        );
        headerView.findViewById(R.id.llyt_look_translate).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), FindTeacherMapActivity.class));
                    }
                }
        );
        headerView.findViewById(R.id.llyt_emergency_relief).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        call();
                    }
                }
        );
        headerView.findViewById(R.id.llyt_activity).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                         startActivity(new Intent(getActivity(), PromoteActivity.class));
                    }
                }
        );
        // The parallax header has its own more link, which opens NotificationActivity with the
        // same isUser flag passed as an intent extra.
        headerView.findViewById(R.id.tv_news_more).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), NotificationActivity.class).putExtra("isUser", true));
                    }
                }
        );
        // Makes the header container itself non-focusable and non-clickable. Its child tiles keep
        // their own listeners.
        headerView.setFocusable(false);
        headerView.setFocusableInTouchMode(false);
        headerView.setClickable(false);
        // Registers the header with the adapter so that it scrolls with a parallax effect over
        // this RecyclerView.
        adapter.setParallaxHeader(headerView, recyclerView);
        adapter.implementRecyclerAdapterMethods(new ParallaxRecyclerAdapter.RecyclerAdapterMethods() {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((ViewHolder) holder).title.setText(adapter.getData().get(position).getTitle());
                ((ViewHolder) holder).summary.setText(adapter.getData().get(position).getSummary());
                ((ViewHolder) holder).time.setText(DateUtil.getStringByFormat(adapter.getData().get(position).getCreateTime(), "yyyy-MM-dd HH:mm"));
                // Loads the row thumbnail and shows image_error if loading fails.
                Glide.with(getActivity())
                        .load(adapter.getData().get(position).getThumb())
                        .error(R.drawable.image_error)
                        .into(((ViewHolder) holder).img);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row inflates item_news_1, which the ViewHolder then searches for its four
                // views.
                return new ViewHolder(getActivity().getLayoutInflater().inflate(R.layout.item_news_1, parent, false));
            }

            @Override
            public int getItemCount() {
                // Counts from the mList field rather than adapter.getData(), so both must refer to
                // the same list for rows and count to agree.
                return mList.size();
            }
        });

        // Fade the action bar as the header scrolls away
        adapter.setOnParallaxScroll(new ParallaxRecyclerAdapter.OnParallaxScroll() {
            // Casts the host to UserMenuActivity and passes the adapter's scroll percentage
            // straight through as the action bar alpha.
            @Override
            public void onParallaxScroll(float percentage, float offset, View parallax) {
                ((UserMenuActivity) getActivity()).setActionBarAlpha2(percentage);
            }
        });
        adapter.setOnClickEvent(new ParallaxRecyclerAdapter.OnClickEvent() {
            @Override
            public void onClick(View view, int position) {
                // Negative positions are ignored, so only positions that index into mList open
                // MoreNotificationActivity.
                if (position >= 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", mList.get(position).getTitle());
                    bundle.putString("summary", mList.get(position).getSummary());
                    // The thumb key is left out when the thumbnail is empty, so the detail screen
                    // gets no key rather than an empty value.
                    if (!StrUtil.isEmpty(mList.get(position).getThumb()))
                        bundle.putString("thumb", mList.get(position).getThumb());
                    // Uses the same yyyy-MM-dd HH:mm pattern as the list row.
                    bundle.putString("time", DateUtil.getStringByFormat(mList.get(position).getCreateTime(), "yyyy-MM-dd HH:mm"));
                    readyGo(MoreNotificationActivity.class, bundle);
                }
            }
        });
        recyclerView.setAdapter(adapter);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the view built by BaseFragment so that initViewsAndEvents can find child views
        // through it.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases any ButterKnife bindings for this fragment after the base class has torn down
        // its view.
        ButterKnife.unbind(this);
    }

    private void getData() {
        // Starts out empty, so the request carries an empty token when no user with a secret key
        // is logged in.
        String token = "";
        if (Session.getUser() != null && Session.getUser().getSecretKey() != null)
            token = Session.getUser().getSecretKey();
        OkHttpUtils
                .post()
                .url(Api.MESSAGE)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Wraps the network failure in AppException so that showError receives its
                        // message.
                        AppException ex = new AppException(e);
                        showError(ex.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        // getInt and getString throw JSONException if code or msg
                                        // is missing. The outer catch handles that exception by
                                        // logging it only.
                                        int code = object.getInt("code");
                                        String msg = object.getString("msg");
                                        // A code of 0 means the datas string is parsed into
                                        // Message objects. Any other code shows msg as a toast and
                                        // leaves the list unchanged.
                                        if (code == 0) {
                                            try {
                                                String datas = object.getString("datas");
                                                // Replacing mList before loadData keeps the field
                                                // read by getItemCount and the click handler in step
                                                // with the adapter's data. A parse failure is only
                                                // logged.
                                                mList = JsonUtil.getListFromJSON(datas, Message.class);
                                                loadData();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            showToast(msg);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                    }
                });
    }

    /**
     * Holds the title, summary, time and thumbnail views of one row, found once when the holder is
     * created so binding does no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView summary;
        public TextView time;
        public ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_news_title);
            summary = (TextView) itemView.findViewById(R.id.tv_news_desc);
            time = (TextView) itemView.findViewById(R.id.tv_news_time);
            img = (ImageView) itemView.findViewById(R.id.iv_news_thumb);
        }
    }

    private void call() {
        // Builds a new dialog on each call, whereas the login prompt reuses one shared dialog.
        final MaterialDialog dialog = new MaterialDialog(getActivity());

        dialog.content("确定拨打客服帮助电话？")
                .btnText("确定", "取消")
                .showAnim(mBasIn)
                .dismissAnim(mBasOut)
                .show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        // The confirm button dismisses the dialog first and then starts
                        // ACTION_CALL. Unlike ACTION_DIAL, ACTION_CALL places the call directly.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                        startActivity(intent);
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }
        );
    }

}
