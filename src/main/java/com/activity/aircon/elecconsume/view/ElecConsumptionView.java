/*
 * Contract for a screen that updates a bar at a given index and shows or hides a loading state.
 */
package com.activity.aircon.elecconsume.view;

public interface ElecConsumptionView extends View {
    void updateBarView(int index, Object data);
    void showLoading();
    void hideLoading();
}
