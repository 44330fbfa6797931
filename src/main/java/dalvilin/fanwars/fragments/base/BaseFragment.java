package dalvilin.fanwars.fragments.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import dalvilin.fanwars.activity.base.BaseActivity;
import dalvilin.fanwars.utils.Logger;
import dalvilin.fanwars.utils.RequestQueueHolder;

/**
 * Base for fragments hosted by a BaseActivity. It keeps the root view and cancels that view's
 * requests when the view is destroyed.
 */
public class BaseFragment extends Fragment {

	protected View rootView;
	protected BaseActivity baseActivity;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			baseActivity = (BaseActivity) activity;
		} catch (ClassCastException e) {
			// Rethrown with a message naming the activity that does not extend BaseActivity.
			throw new ClassCastException(activity.toString() + " must extend BaseActivity");
		}
	}
	
	@Override
	public void onDestroyView() {
		RequestQueue queue = RequestQueueHolder.getRequestQueue();
		if (queue != null && rootView != null) {
			// Volley delivers no response for cancelled requests, so listeners never touch views
			// that are gone.
			queue.cancelAll(rootView);
		}
		super.onDestroyView();
	}
	
	protected Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Toast.makeText(baseActivity, "It was not possible to connect to server. Please retry.", Toast.LENGTH_SHORT).show();
			Logger.e(getClass(), error);
			requestFailed();
		}
	};
	
	/**
	 * Called after a request that uses errorListener fails, so that the fragment can take down
	 * what it shows while waiting and let the user try again.
	 */
	protected void requestFailed() {
	}
	
	public boolean backButtonPressed(){
		return true;
	}
	
	/**
	 * Reuses the root view across view recreation. It is detached from its old parent first, if it
	 * still has one, because a view can have only one parent. Returns true only when freshly
	 * inflated.
	 */
	protected boolean inflateViewIfNull(LayoutInflater inflater, ViewGroup container, int layout) {
		boolean justInflated = false;
		if(rootView == null) {
			rootView = inflater.inflate(layout, container, false);
			justInflated = true;
		} else {
			ViewGroup p = (ViewGroup) rootView.getParent();
			if (p != null) {
				p.removeView(rootView);
			}
		}
		return justInflated;
	}

}
