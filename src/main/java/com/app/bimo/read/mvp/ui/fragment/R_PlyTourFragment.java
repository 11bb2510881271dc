/*
 * A dialog that shows the user's stored coin balance and the book's gift record and offers four
 * preset amounts. It sends the chosen amount through R_RewardPresenter. Tapping a choice
 * highlights it and stores its amount in number. A successful gift shows a message and closes the
 * dialog.
 */
package com.app.bimo.read.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.commonui.base.BaseDialogFragment;
import com.app.bimo.read.R;
import com.app.bimo.read.mvp.contract.R_RewardContract;
import com.app.bimo.read.mvp.model.entiy.RewardData;
import com.app.bimo.read.mvp.model.model.R_RewardModel;
import com.app.bimo.read.mvp.presenter.R_RewardPresenter;

/**
 * 打赏作者: pick an amount of coins and send it for the book (arguments Novelid, chapterId).
 */
@Route(path = "/read/plyTourFragment")
public class R_PlyTourFragment extends BaseDialogFragment<R_RewardPresenter> implements R_RewardContract.View {

    /**
     * Each of these four views must carry its amount as a string tag, which choose parses.
     */
    private static final int[] CHOICES = {R.id.reward1, R.id.reward2, R.id.reward3, R.id.reward4};
    private TextView rewardRecord;
    private int number;

    @Override
    protected int getViewLayoutId() {
        return R.layout.r_fragment_dialog_plytour;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new R_RewardPresenter(new R_RewardModel(), this);
        String novelid = getArguments().getString("Novelid");
        rewardRecord = getView(R.id.rewardRecord);
        TextView userMoneyHint = getView(R.id.userMoneyHint);
        // The balance is read once when the dialog opens and is not refreshed while it stays open.
        userMoneyHint.setText("剩余墨点：" + ((LoginService) ARouter.getInstance().build("/account/Account").navigation()).getUserBookcoin() + "墨点");
        for (int id : CHOICES) {
            getView(id).setOnClickListener(this::choose);
        }
        // Selecting the first choice up front sets number before the submit listener is attached,
        // so a gift never goes out with 0.
        choose(getView(CHOICES[0]));
        getView(R.id.close).setOnClickListener(v -> dismiss());
        // Both chapterId and number are read at tap time, so the latest choice is the one sent.
        getView(R.id.submitBtn).setOnClickListener(v -> mPresenter.reward(novelid, getArguments().getString("chapterId"), number));
        mPresenter.getrewardRecord(novelid);
    }

    private void choose(View chosen) {
        for (int id : CHOICES) {
            TextView choice = getView(id);
            // Identity comparison: only the tapped view gets the highlight drawable and colour,
            // and the other three are reset, so exactly one looks selected.
            choice.setBackgroundResource(choice == chosen ? R.drawable.bg_t_b_yff8041_r3dp : R.drawable.bg_t_b_g999da8_r3dp);
            choice.setTextColor(getResources().getColor(choice == chosen ? R.color.yff8041 : R.color.g999DA8));
        }
        // A tag of "50" gives number 50. A missing or non-numeric tag makes parseInt throw.
        number = Integer.parseInt((String) chosen.getTag());
    }

    @Override
    public void rewardRecordNotify(RewardData data) {
        rewardRecord.setText("已有" + data.getCount() + "位书友打赏" + data.getTotal() + "墨点");
    }

    @Override
    public void rewardNotify(int number) {
        showMessage("打赏成功");
        // The local balance was already changed in the presenter before this callback runs.
        dismiss();
    }
}
