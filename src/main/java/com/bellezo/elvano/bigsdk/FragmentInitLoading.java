/*
 * Shows a loading or status message during SDK initialization, along with a retry button that is
 * visible only for the init-failure and no-network messages. The first message comes from the
 * arguments set in newInstance, and later ones from setContent. Retry clears the stored config and
 * restarts the init service.
 */
package com.bellezo.elvano.bigsdk;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellezo.elvano.base.BaseFragment;
import com.bellezo.elvano.base.BaseInit;

public class FragmentInitLoading extends BaseFragment {

    private TextView mTv_ing;

    private View mBtn_re_try;

    public static FragmentInitLoading newInstance(int str_id) {
        Bundle bundle = new Bundle();
        // The id is stored as a boxed Integer, and onViewCreated reads it back with getInt,
        // defaulting to -1 if absent.
        bundle.putSerializable("content", str_id);
        FragmentInitLoading newFragment = new FragmentInitLoading();
        newFragment.setArguments(bundle);

        return newFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        log("onCreateView");

        View view = inflater.inflate(R.layout.zz_bs_fragment_init_loading, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTv_ing = (TextView) view.findViewById(R.id.tv_ing);

        mBtn_re_try = view.findViewById(R.id.btn_re_try);

        if (getArguments() != null) {
            int str_id = getArguments().getInt("content", -1);
            // -1 means no message was given, so the layout's default text and retry button state
            // stay as they are.
            if (str_id != -1) {

                checkTryBtn(str_id);

                mTv_ing.setText(str_id);
            }
        }


        mBtn_re_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stored config is reset before the service restarts, and the screen returns
                // to its loading text with the button hidden.
                BaseInit.getInstance().setBigConfig(null, -1);
                mTv_ing.setText(R.string.zz_bs_s_loading_init);
                mBtn_re_try.setVisibility(View.GONE);

                BigSdkService.startServiceInitSdk(mContext.getApplicationContext(), null);
            }
        });
    }

    private void checkTryBtn(int str_id) {
        // Only these two failure messages offer retry; any other message hides the button.
        if (str_id == R.string.zz_bs_s_loading_init_fail || str_id == R.string.zz_bs_s_toast_error_no_net) {
            if (mBtn_re_try != null)
                mBtn_re_try.setVisibility(View.VISIBLE);
        } else if (mBtn_re_try != null) {
            mBtn_re_try.setVisibility(View.GONE);
        }
    }


    /**
     * Has no effect before onViewCreated, when mTv_ing is still null. The message is not kept, so
     * only the one from newInstance applies at that point.
     */
    public void setContent(int str_id) {
        if (mTv_ing != null) {

            checkTryBtn(str_id);

            mTv_ing.setText(str_id);
        }
    }

}
