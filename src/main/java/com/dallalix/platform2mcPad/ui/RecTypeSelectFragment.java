/*
 * Fragment panel that loads the platform domain list from the SDK on a worker thread. It then
 * fills a radio-button list whose checked row matches the name and type given to setState. The
 * worker stores the result in mDomainList and posts initDomainList back to the UI thread, which
 * hides the progress bar and toasts any non-zero error code. The hosting activity must call
 * setActivityHandler and setState before rows are tapped or drawn, since the click paths post to
 * that handler and getView compares against mCurrentName.
 */
package com.dallalix.platform2mcPad.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dallalix.platform2mc.struct.DomainInfo;
import com.dallalix.platform2mcPad.R;
import com.dallalix.platform2mcPad.utils.Constant;
import com.dallalix.platform2mcPad.utils.LogEx;
import com.dallalix.platform2mcPad.utils.PreviewTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel for picking the recording source. It lists one row per platform domain (type 1) and then
 * one device row (type 2). A pick sends MSG_UI_HIDE_RECTYPE_SELECT with arg1 = 1 and a "name"/"type" bundle. The
 * title's left button sends it with arg1 = 0.
 */
public class RecTypeSelectFragment extends BaseFragment implements
        View.OnClickListener, PreviewTouchListener.PreviewTouchListenerInterface {

    private static final String TAG = "[IPhoenix][RecSrcSelectFragment]";

    private Handler mActivityHandler;

    /**
     * Name and type of the active source; set through setState and read for each row in getView,
     * where a null name would throw.
     */
    private String mCurrentName;
    private int mCurrentType;
    private ListView mRecSrcList = null;
    
    private ProgressBar mProgressBar = null;

    private PreviewTouchListener mPreviewTouchListener;

    /**
     * Written by the worker thread and read on the UI thread in initDomainList; when it is null,
     * only the device row is listed.
     */
    DomainInfo mDomainList[] = null;

    private AdapterView.OnItemClickListener m_RecSrcListListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows reported with id -1 are ignored; the ArrayAdapter otherwise uses the row
            // position as the id.
            if (id != -1) {
                RecSrc recSrc = (RecSrc) parent.getItemAtPosition(position);
                Bundle data = new Bundle();
                data.putString("name", recSrc.name);
                data.putInt("type", recSrc.type);

                LogEx.d(LogEx.LOGCU, TAG, "change record name: "
                        + recSrc.name + ", type: " + (recSrc.type == Constant.REC_TYPE_PLATFORM ? "platform" : "device"));
                // obtainMessage binds the message to mActivityHandler, so sendToTarget delivers it
                // there with the bundle attached.
                Message msg = mActivityHandler.obtainMessage(Constant.MSG_UI_HIDE_RECTYPE_SELECT);
                msg.arg1 = 1;
                msg.setData(data);
                msg.sendToTarget();
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_left_button:
                Message msg = mActivityHandler.obtainMessage(Constant.MSG_UI_HIDE_RECTYPE_SELECT);
                msg.arg1 = 0;
                msg.sendToTarget();
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_listview, container, false);

        // Because inflate is given the container, the view gets that container's layout params;
        // the cast assumes it is a FrameLayout, and RIGHT gravity pins the panel to its right
        // edge.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = Gravity.RIGHT;
        view.setLayoutParams(layoutParams);

        TextView leftButton = (TextView) view.findViewById(R.id.title_left_button);
        leftButton.setOnClickListener(this);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(getString(R.string.select_rec_src));

        // Touches on the panel go to PreviewTouchListener; the gesture callbacks this fragment
        // implements do nothing.
        mPreviewTouchListener = new PreviewTouchListener(getActivity());
        mPreviewTouchListener.setPreviewTouchListenerInterface(this);
        view.setOnTouchListener(mPreviewTouchListener);

        mRecSrcList = (ListView) view.findViewById(R.id.listview);
        mProgressBar = (ProgressBar) view.findViewById(R.id.init_progressbar);
        // The SDK call may block, so it runs on a new thread, and a new thread starts each time
        // the view is created.
        new Thread(mGetDomainListRunnable).start();

        return view;
    }

    Runnable mGetDomainListRunnable = new Runnable() {
        @Override
        public void run() {
            final int[] errorCode = new int[]{0};
            mDomainList = Constant.mCuSdk.GetDomainInfoList(errorCode);
            // If the fragment is detached by the time the SDK returns, nothing is posted and the
            // result is dropped.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.GONE);
                        // The list is built even on error, so the device row is always offered.
                        initDomainList();
                        if (errorCode[0] != 0) {
                            // The numeric error code is appended right after the localized message
                            // text.
                            String errMsg = getString(R.string.get_domain_list_error) + errorCode[0];
                            Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    };

    /**
     * Domains come first in SDK order and the device row last. Example: with domains A and B, the
     * rows are A and B, each followed by the platform label in parentheses, then the device label.
     */
    private void initDomainList() {
        RecSrc deviceSrc = new RecSrc(getString(R.string.rec_src_device), Constant.REC_TYPE_DEVICE);
        List<RecSrc> lsRecSrc = new ArrayList<RecSrc>();

        if (mDomainList != null) {
            for (DomainInfo di : mDomainList) {
                RecSrc src = new RecSrc(di.getDomainName(), Constant.REC_TYPE_PLATFORM);
                lsRecSrc.add(src);
            }
        }
        lsRecSrc.add(deviceSrc);
        RecSrcAdapter adapter = new RecSrcAdapter(getActivity(),
                R.layout.recsrc_item, lsRecSrc);

        mRecSrcList.setAdapter(adapter);
        mRecSrcList.setOnItemClickListener(m_RecSrcListListener);
    }

    public void setActivityHandler(Handler mHandler) {
        mActivityHandler = mHandler;
    }

    @Override
    public void onFlingUp() {

    }

    @Override
    public void onFlingDown() {

    }

    @Override
    public void onFlingLeft() {

    }

    @Override
    public void onFlingRight() {

    }

    class RecSrcAdapter extends ArrayAdapter<RecSrc> {

        public RecSrcAdapter(Context context, int textViewResourceId, List<RecSrc> visions) {
            super(context, textViewResourceId, visions);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecSrc recSrc = getItem(position);
            View view;
            // A recycled row view is reused when given; both its text and its checked state are
            // set again, so no stale value remains.
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.recsrc_item, parent, false);
            } else {
                view = convertView;
            }

            TextView vmsName = (TextView) view.findViewById(R.id.rec_src_name);
            if (recSrc.type == Constant.REC_TYPE_PLATFORM) {
                vmsName.setText(recSrc.name + " (" + getString(R.string.rec_src_plat)+ ")");
            } else {
                vmsName.setText(recSrc.name);
            }

            RadioButton vmsSelect = (RadioButton) view.findViewById(R.id.rec_src_select);
            
            // A row is checked only when both name and type match, so a domain named like the
            // device row still differs by its type.
            vmsSelect.setChecked(mCurrentName.equals(recSrc.name)&&mCurrentType == recSrc.type);
            
            return view;
        }

    }

    class RecSrc {
        public String name;
        public int type;

        public RecSrc(String n, int t) {
            name = n;
            type = t;
        }
    }

    /**
     * Must run before the list is drawn; later calls affect only rows redrawn afterwards.
     */
    public void setState(String currentName, int currentType) {
        mCurrentName = currentName;
        mCurrentType = currentType;
    }

    @Override
    public void onDoubleTap(int x, int y) {

    }

    @Override
    public boolean onSingleTapConfirmed(int x, int y) {
        return false;
    }

}
