/*
 * Lets the user choose which multi-view device tree is current, from a list shown inside a host
 * activity. onCreateView builds the layout and attaches a gesture listener whose callbacks do
 * nothing. It fills the list from the SDK plus a fixed default entry. Picking an entry stores it
 * through Constant.SetVisionInfo and sends MSG_UI_HIDE_VISION_SELECT to the handler given by
 * setActivityHandler; the back button sends the same message. The host must therefore call
 * setActivityHandler before any click. The adapter checks the row whose tree ID equals the stored
 * one.
 */
package com.dallalix.platform2mcPad.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dallalix.platform2mc.struct.DeviceTree;
import com.dallalix.platform2mcPad.R;
import com.dallalix.platform2mcPad.utils.Constant;
import com.dallalix.platform2mcPad.utils.LogEx;
import com.dallalix.platform2mcPad.utils.PreviewTouchListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VisionSelectFragment extends BaseFragment implements View.OnClickListener, PreviewTouchListener.PreviewTouchListenerInterface {

    private static final String TAG = "[IPhoenix][VisionSelectFragment]";

    /**
     * The host activity's handler. It is null until setActivityHandler is called, and both click
     * paths send through it.
     */
    private Handler mActivityHandler;

    private PreviewTouchListener mPreviewTouchListener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_button:
                // 通知Activity关闭视图选择
                mActivityHandler.sendEmptyMessage(Constant.MSG_UI_HIDE_VISION_SELECT);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_vision_select, container, false);

        TextView leftButton = (TextView)view.findViewById(R.id.title_left_button);
        leftButton.setOnClickListener(this);

        // Gestures on the root view reach the callbacks below. None of them acts, and
        // onSingleTapConfirmed returns false to report the tap as not handled.
        mPreviewTouchListener = new PreviewTouchListener(this.getActivity());
        mPreviewTouchListener.setPreviewTouchListenerInterface((PreviewTouchListener.PreviewTouchListenerInterface)this);

        view.setOnTouchListener(mPreviewTouchListener);

        initVisionList(view);

        return view;
    }

    private ListView mVisionList = null;
    private void initVisionList(View view) {
        mVisionList = (ListView) view.findViewById(R.id.vision_list);

        // One-element array the SDK call receives as an out-parameter; its value is not read here.
        int[] errorCode = {0};
        DeviceTree[] visions = Constant.mCuSdk.GetMultiViewDeviceTreeList(errorCode);

        List<DeviceTree> lsVision = new ArrayList<>();

        // A null result keeps the empty list, so the view still offers the default entry.
        if (visions != null) {
            // Copied into an ArrayList because Arrays.asList gives a fixed-size list, and the add
            // below would throw on it.
            lsVision = new ArrayList<>(Arrays.asList(visions));
        }

        // The default entry is always added last, after any SDK trees, with its name taken from
        // resources.
        DeviceTree defaultTree = new DeviceTree();
        defaultTree.setTreeID("");
        defaultTree.setTreeName(getString(R.string.default_tree_name));
        lsVision.add(defaultTree);

        VisionAdapter adapter = new VisionAdapter(getActivity(), R.layout.vision_item, lsVision);
        mVisionList.setAdapter(adapter);
        mVisionList.setOnItemClickListener(m_VisionListListener);
    }

    private AdapterView.OnItemClickListener m_VisionListListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // ArrayAdapter reports each row's position as its ID, so rows from this adapter pass
            // this check.
            if (id != -1) {
                DeviceTree vision = (DeviceTree)parent.getItemAtPosition(position);
                // The chosen tree is saved before the host is asked to hide the list;
                // VisionAdapter reads it back through GetVisionInfo when it draws rows.
                Constant.SetVisionInfo(vision, getActivity());
                LogEx.d(LogEx.LOGUI, TAG, "change vision id: " + vision.treeId);
                mActivityHandler.sendEmptyMessage(Constant.MSG_UI_HIDE_VISION_SELECT);
            }
        }
    };

    public void setActivityHandler(Handler handler) {
        mActivityHandler = handler;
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

    @Override
    public void onDoubleTap(int x, int y) {

    }

    @Override
    public boolean onSingleTapConfirmed(int x, int y) {
        return false;
    }

    /**
     * Each row is inflated from vision_item and shows the tree name beside a radio button.
     */
    class VisionAdapter extends ArrayAdapter<DeviceTree> {

        public VisionAdapter(Context context, int textViewResourceId, List<DeviceTree> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeviceTree vision = getItem(position);

            // A recycled row is reused as it is; a new row is inflated only when the list has none
            // to give.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.vision_item, parent, false);
            }

            TextView visionName = (TextView)convertView.findViewById(R.id.vision_name);
            visionName.setText(vision.getTreeName());

            RadioButton select = (RadioButton)convertView.findViewById(R.id.vision_select);
            // Every drawn row is compared with the stored vision. Both branches set the state
            // because a recycled row keeps its previous checked value.
            if (vision.getTreeID().equals(Constant.GetVisionInfo(VisionSelectFragment.this.getActivity()).getTreeID())) {
                select.setChecked(true);
            } else {
                select.setChecked(false);
            }

            return convertView;
        }
    }
}
