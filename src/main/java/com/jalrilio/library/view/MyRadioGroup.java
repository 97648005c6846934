/*
 * Makes any set of CompoundButtons behave like a single-choice group without needing a RadioGroup
 * parent. The constructor picks the first checked button, or else the first button, and checks
 * only that one, before attaching its own change listener to every button. From then on, a change
 * either selects the changed button or, when the current selection is being unchecked, selects it
 * again. Either way, the selected id is reported to the group listener, and check() is the
 * programmatic way to select.
 */
package com.jalrilio.library.view;

import android.view.View;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyRadioGroup {

    private OnCheckedChangeListener mOnCheckedChangeListener;

    private List<CompoundButton> mCompoundButtons =new ArrayList<>();
    /**
     * View.NO_ID means no selection; the constructor always replaces it with a button id.
     */
    private int mCheckId =View.NO_ID;

    public MyRadioGroup( CompoundButton... compoundButtons) {

        // An empty argument list makes get(0) below throw IndexOutOfBoundsException.
        mCompoundButtons.addAll(Arrays.asList(compoundButtons));
        for (int i = 0; i< mCompoundButtons.size(); i++) {
            if(mCompoundButtons.get(i).isChecked()){
                mCheckId = mCompoundButtons.get(i).getId();
                break;
            }
        }
        if(mCheckId==View.NO_ID){
            mCheckId = mCompoundButtons.get(0).getId();
        }
        // Runs before the button listeners are attached, so construction never reports to the
        // group listener.
        check(mCheckId);
        for (int i = 0; i<mCompoundButtons.size(); i++){
            // Replaces any OnCheckedChangeListener the button already had.
            mCompoundButtons.get(i).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if(isChecked||compoundButton.getId()== mCheckId ){
                        check(compoundButton.getId());
                        if(mOnCheckedChangeListener !=null){
                            mOnCheckedChangeListener.onCheckedChanged(MyRadioGroup.this, mCheckId);
                        }
                    }
                }
            });
        }

    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener){
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    public int getCheckedRadioButtonId(){
        return mCheckId;
    }
    /**
     * Every button is unchecked first, and those whose id equals checkId are checked again. So
     * buttons sharing an id are all checked, and an id matching no button leaves none checked
     * while still being stored.
     */
    public void check(int checkId){
        mCheckId = checkId;

        for (int j = 0; j< mCompoundButtons.size(); j++){
            mCompoundButtons.get(j).setChecked(false);
            if(mCompoundButtons.get(j).getId()==checkId){
                mCompoundButtons.get(j).setChecked(true);
            }
        }

    }

    public interface OnCheckedChangeListener{
        void onCheckedChanged(MyRadioGroup myRadioGroup, int checkId);
    }
}
