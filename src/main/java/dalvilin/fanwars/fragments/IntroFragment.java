/*
 * A start screen with four buttons. onActivityCreated makes this fragment the click listener for
 * each button, and onClick dispatches by view ID. Sign up opens SelectTeamFragment, and sign in
 * opens LoginFragment with NO_FAVORITE_TEAM. Rules opens the UrlBuilder rules URL with an
 * ACTION_VIEW intent. Info shows a dialog with the app's version name and a button that starts a
 * mailto intent.
 */
package dalvilin.fanwars.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dalvilin.fanwars.FanWarsApp;
import dalvilin.fanwars.R;
import dalvilin.fanwars.activity.base.BaseActivity;
import dalvilin.fanwars.api.UrlBuilder;
import dalvilin.fanwars.fragments.base.BaseFragment;

public class IntroFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_intro, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView returns the view inflated in onCreateView, so all four buttons must exist in
		// fragment_intro.
		View v = getView();
		v.findViewById(R.id.btn_sign_up).setOnClickListener(this);
		v.findViewById(R.id.btn_sign_in).setOnClickListener(this);
		v.findViewById(R.id.btn_rules).setOnClickListener(this);
		v.findViewById(R.id.btn_info).setOnClickListener(this);
	}	

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_sign_up) {
			baseActivity.showFragment(BaseActivity.content_frame, new SelectTeamFragment(), true);
		} else if (v.getId() == R.id.btn_sign_in) {
			baseActivity.showFragment(BaseActivity.content_frame, LoginFragment.newInstance(LoginFragment.NO_FAVORITE_TEAM), true);
		}
		else if (v.getId() == R.id.btn_rules) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UrlBuilder.viewRules())));
		}
		else if (v.getId() == R.id.btn_info) {
			PackageInfo pInfo;
			try {
				// Reads the version name of this app's own package. If the lookup throws
				// NameNotFoundException, the stack trace is printed and no dialog appears.
				pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(FanWarsApp.getContext().getString(R.string.info_dialog_title))
				.setMessage(FanWarsApp.getContext().getString(R.string.info_dialog_message, pInfo.versionName))
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("Contact Us", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Builds "mailto:address?subject=text" from the contact_email and
						// contact_subject string resources.
						String uri = String.format("mailto:%s?subject=%s", 
								getActivity().getResources().getString(R.string.contact_email),
								getActivity().getResources().getString(R.string.contact_subject)
								);
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
					}
				})
				.setNegativeButton("Close", null);
				builder.show();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
}
