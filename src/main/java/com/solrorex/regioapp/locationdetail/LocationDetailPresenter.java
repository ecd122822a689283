/*
 * Presents one Location on the detail screen. When the view gains control, onControlGained resets
 * two row lists and pushes the title, description and images. Each apply method then adds
 * InformationRowPresenters to the contact list (website, phone, address) or the share list (share,
 * favorite), and both lists go to the container, which hides a section whose list is empty. Row
 * clicks call the public click handlers, which only act while a container is attached and start
 * Android intents through its context. The favorite toggle changes the held Location and saves it
 * through the repository.
 */
package com.solrorex.regioapp.locationdetail;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Image;
import com.solrorex.regioapp.model.Location;
import com.solrorex.regioapp.persistence.LocationRepository;
import com.solrorex.regioapp.view.InformationRowPresenter;
import com.solrorex.regioapp.view.InformationRowView;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Triad;

import java.util.ArrayList;
import java.util.List;

public class LocationDetailPresenter
        extends BasePresenter<LocationDetailContainer, ActivityComponent> {

    /**
     * The Location reference is kept as passed in, so onToggleFavoriteClicked changes its favorite
     * flag in place.
     */
    @NonNull private final Location mLocation;
    @NonNull private final LocationRepository mLocationRepository;
    @NonNull private final Triad mTriad;

    /**
     * Row presenters for the contact and share sections; they stay null until onControlGained
     * first runs.
     */
    private ArrayList<InformationRowPresenter> mContactPresenters;
    private ArrayList<InformationRowPresenter> mSharePresenters;

    public LocationDetailPresenter(@NonNull Location location,
                                   @NonNull LocationRepository locationRepository,
                                   @NonNull Triad triad) {
        mLocation = location;
        mLocationRepository = locationRepository;
        mTriad = triad;
    }

    @Override
    protected void onControlGained(@NonNull LocationDetailContainer control,
                                   @NonNull ActivityComponent component) {

        // These are fresh lists on every gain of control, so rows from an earlier attachment are
        // not handed to the container a second time. The apply calls below need them to be
        // non-null.
        mContactPresenters = new ArrayList<>();
        mSharePresenters = new ArrayList<>();

        control.setTitle(mLocation.getName());
        control.setDescription(mLocation.getDescription());

        applyImages(control);

        // This call order fixes the row order inside each section: website, phone, address under
        // contact, then share followed by favorite under share.
        applyWebsite();
        applyPhone();
        applyAddress();
        applyShare();
        applyFavorite();


        applyContactPresenters(control);
        applySharePresenters(control);
    }

    private void applySharePresenters(LocationDetailContainer control) {
        // applyShare and applyFavorite each add a row unconditionally, so when reached from
        // onControlGained this list holds two entries.
        if (mSharePresenters.isEmpty()) {
            control.hideShare();
        }

        control.addSharePresenters(mSharePresenters);
    }

    private void applyContactPresenters(LocationDetailContainer control) {
        // An empty contact list hides the whole contact section. The add call after it then
        // inflates nothing.
        if (mContactPresenters.isEmpty()) {
            control.hideContact();
        }

        control.addContactPresenters(mContactPresenters);
    }

    private void applyImages(@NonNull LocationDetailContainer control) {
        // Prepends the main image URL so it becomes the first pager page. For example, a location
        // with two gallery images yields three pages, with the main image first. getImages() must
        // be non-null, because the ArrayList copy constructor rejects null.
        List<Image> images = new ArrayList<>(mLocation.getImages()); // Have to create a new one,
        // or we might modify the mLocation.
        images.add(0, new Image(mLocation.getImgUrl()));
        control.setImages(images);
    }

    private void applyAddress() {
        // Joins the non-blank parts, each followed by a comma and space. If address, zipcode and
        // city are all null or blank, the string stays empty and no row is added.
        String addressStr = "";
        if (mLocation.getAddress() != null && !mLocation.getAddress().trim().isEmpty()) {
            addressStr += mLocation.getAddress() + ", ";
        }
        if (mLocation.getZipcode() != null && !mLocation.getZipcode().trim().isEmpty()) {
            addressStr += mLocation.getZipcode() + ", ";
        }
        if (mLocation.getCity() != null && !mLocation.getCity().trim().isEmpty()) {
            addressStr += mLocation.getCity();
        }

        // Example: address "Main 1", zipcode "1234 AB" and a blank city build "Main 1, 1234 AB, ".
        // trim drops the final space and the ",$" regex then removes the trailing comma, giving
        // "Main 1, 1234 AB".
        if (!addressStr.isEmpty()) {
            InformationRowPresenter addressPresenter = new InformationRowPresenter(
                    resources().get().getString(R.string.address), addressStr.trim().replaceAll(",$", ""),
                    false);

            // Address rows are display-only: no arrow and no click handling.
            addressPresenter.showArrow(false);

            addressPresenter.setClickable(false);

            mContactPresenters.add(addressPresenter);
        }
    }

    private void applyWebsite() {
        // Only a non-blank website gets a row. Its click delegates to onWebsiteClicked.
        if (mLocation.getWebsite() != null && !mLocation.getWebsite().trim().isEmpty()) {
            InformationRowPresenter websitePresenter = new InformationRowPresenter(
                    resources().get().getString(R.string.eventdetail_info_website),
                    mLocation.getWebsite(), true) {
                @Override
                public void onClick(InformationRowView v) {
                    onWebsiteClicked();
                }
            };

            mContactPresenters.add(websitePresenter);
        }
    }

    private void applyPhone() {
        // Only a non-blank phone number gets a row. Its click delegates to onPhoneClicked.
        if (mLocation.getPhone() != null && !mLocation.getPhone().trim().isEmpty()) {
            InformationRowPresenter phonePresenter = new InformationRowPresenter(
                    resources().get().getString(R.string.phone),
                    mLocation.getPhone(), true) {
                @Override
                public void onClick(InformationRowView v) {
                    onPhoneClicked();
                }
            };

            mContactPresenters.add(phonePresenter);
        }
    }

    private void applyShare() {
        // The share row has an empty value text and is added for every location.
        InformationRowPresenter sharePresenter = new InformationRowPresenter(
                resources().get().getString(R.string.share), "",
                true) {
            @Override
            public void onClick(InformationRowView v) {
                onShareClicked();
            }
        };

        mSharePresenters.add(sharePresenter);
    }

    private void applyFavorite() {
        // The initial title reflects the favorite flag at the time the rows are built.
        String isFavoriteString = "";
        if (mLocation.isFavorite()) {
            isFavoriteString = resources().get().getString(R.string.is_favorite);
        } else {
            isFavoriteString = resources().get().getString(R.string.add_favorite);
        }
        InformationRowPresenter favoritePresenter = new InformationRowPresenter(
                isFavoriteString, "",
                false) {
            @Override
            public void onClick(InformationRowView v) {
                // The flag is toggled first and then read back, so the row title shows the new
                // state. For example, one tap on a non-favorite location switches the title to the
                // is_favorite text.
                onToggleFavoriteClicked();
                String isFavoriteString = "";
                if (mLocation.isFavorite()) {
                    isFavoriteString = resources().get().getString(R.string.is_favorite);
                } else {
                    isFavoriteString = resources().get().getString(R.string.add_favorite);
                }
                v.setTitle(isFavoriteString);
            }
        };

        mSharePresenters.add(favoritePresenter);
    }


    public void onPhoneClicked() {
        if (container().isPresent()) {
            // ACTION_DIAL with a tel: URI opens the dialer with the number filled in. It does not
            // place the call.
            String uri = "tel:" + mLocation.getPhone();
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(uri));
            container().get().context().startActivity(intent);
        }
    }

    public void onWebsiteClicked() {
        if (container().isPresent()) {
            String url = mLocation.getWebsite();

            // Add a scheme if absent, otherwise the Intent doesn't resolve to any activity.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            PackageManager packageManager = container().get().context().getPackageManager();

            // Asks the package manager for any activity that can handle the VIEW intent. With
            // none, a short toast shows the website_error text instead of calling startActivity.
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            if (list.isEmpty()) {
                Toast.makeText(container().get().context(),
                        resources().get().getString(R.string.website_error),
                        Toast.LENGTH_SHORT).show();
            } else {
                container().get().context().startActivity(intent);
            }
        }
    }

    public void onShareClicked() {
        if (container().isPresent()) {
            // The shared text is the name alone, or the name plus ": " plus the website when the
            // website is non-empty. The same text also serves as the chooser title.
            String postText = mLocation.getName();

            if (mLocation.getWebsite() != null && !mLocation.getWebsite().isEmpty()) {
                postText += ": " + mLocation.getWebsite();
            }

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, postText);
            sendIntent.setType("text/plain");
            // Wrapping the intent in createChooser shows the app picker on every share instead of
            // using a remembered default.
            container().get().context().startActivity(
                    Intent.createChooser(sendIntent, postText));
        }
    }

    public void onToggleFavoriteClicked() {
        // The flag flips even with no container attached, but it is only saved while one is
        // present. Without a container, the change stays on the Location object only.
        mLocation.setIsFavorite(!mLocation.isFavorite());

        if (container().isPresent()) {
            mLocationRepository.save(mLocation);
        }
    }
}
