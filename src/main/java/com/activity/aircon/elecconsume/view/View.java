/*
 * Empty base interface that screen contracts such as ElecConsumptionView extend.
 */
package com.activity.aircon.elecconsume.view;

public interface View {
}
