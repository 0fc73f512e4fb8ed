/*
 * Builds a vertical stack of order cards from a held list. The stack is rebuilt only when
 * notifyDataSetChanged runs, not when the data is set. Each card has a click handler that works
 * out its URL only at tap time and passes it to the single listener field. A card's layout shows
 * either the placeholder or the text box, chosen by the item's type.
 */
package com.normerex.baiyun.view.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerex.baiyun.R;
import com.normerex.baiyun.http.APIService;

import java.util.ArrayList;
import java.util.List;

/**
 * Home order cards: the first three items of setCardData, shown after notifyDataSetChanged. An
 * item of type -1 is an empty card. A tap reports the card's order detail url ("" when it has none).
 */
public class ShareCardView extends LinearLayout {

    public interface OnClickListener1 {
        void onClickListener(String url);
    }

    private List<HomeOrderModel.HomeOrderItem> mCardData = new ArrayList<>();
    private OnClickListener1 mListener;

    public ShareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnClickListener(OnClickListener1 listener) {
        mListener = listener;
    }

    public void setCardData(List<HomeOrderModel.HomeOrderItem> data) {
        // A null list becomes an empty list, so notifyDataSetChanged needs no null check. The
        // given list is kept by reference, so later changes to it show on the next notify.
        mCardData = data == null ? new ArrayList<HomeOrderModel.HomeOrderItem>() : data;
    }

    public void notifyDataSetChanged() {
        // Clearing first keeps repeated calls from piling old cards under the new ones.
        removeAllViews();
        // Math.min keeps subList in range. With 5 items, cards 0 to 2 are built; with 1 item, only
        // that one; with none, the view stays empty.
        for (final HomeOrderModel.HomeOrderItem item : mCardData.subList(0, Math.min(3, mCardData.size()))) {
            View card = LayoutInflater.from(getContext()).inflate(R.layout.view_share_card, this, false);
            boolean empty = item.type == -1;
            card.findViewById(R.id.share_card_empty).setVisibility(empty ? VISIBLE : GONE);
            card.findViewById(R.id.share_card_box).setVisibility(empty ? GONE : VISIBLE);
            // For an empty card only the placeholder is visible, so its text fields are left
            // unset.
            if (!empty) {
                ((TextView) card.findViewById(R.id.share_card_title)).setText(item.go_segment);
                ((TextView) card.findViewById(R.id.share_card_status)).setText(item.status_des);
                ((TextView) card.findViewById(R.id.share_card_des)).setText(item.segment_date);
                ((TextView) card.findViewById(R.id.share_card_footer)).setText(item.person_names);
            }
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The listener is read when the tap happens, so a listener set after
                        // notifyDataSetChanged still gets taps, and with none set a tap does
                        // nothing. An empty card reports "" without asking APIService.
                        mListener.onClickListener(item.type == -1 ? "" : APIService.getInstance().getOrderDetailUlr(item));
                    }
                }
            });
            addView(card);
        }
    }
}
