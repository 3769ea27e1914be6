/*
 * Abstract support-library Fragment whose subclasses must implement parseJson.
 */
package com.bradevio.ee.wby.base;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment implements ParsJson{
	
}
