/*
 * Ties SCore's generic activators loader to ActivatorEI and the ExecutableItems plugin, adding
 * nothing.
 */
package com.solviren.executableitems.items.activators;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.score.sobject.sactivator.ActivatorsLoader;

public class ActivatorsLoaderEI extends ActivatorsLoader<ActivatorEI, ExecutableItems> {


}
