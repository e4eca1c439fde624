/*
 * Drives the This Day story screen inside a ThisDayBaseFragment3 host, which onCreate finds by
 * walking the parent fragments. While resumed it listens for day data. onDataLoaded records the
 * day's identity and swaps the matching section fragment into this_day_content through
 * showSection. Section type -1 removes that fragment and shows the animated watch-again prompt.
 * refreshViews derives the indicator, content, text, bottom bar and circle visibility from the
 * current day and section fragment. focus and unfocus run colour animators that dim and restore
 * the title and section texts.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.app.AppLocale;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.AnimatedCirclesLayout;
import com.brirotix.ui.components.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TimeZone;

public class ThisDayFragment extends BaseFragment5 implements ThisDayBaseFragment3.DayDataListener {

    public AnimatedCirclesLayout circlesLayout;
    /**
     * Starts true because the circles layout is assumed visible at first. setCirclesVisible only
     * animates when the requested value differs from this flag.
     */
    public boolean circlesVisible = true;

    public View watchAgainLayout;
    public TextView watchAgainTitle;
    /**
     * Set by showWatchAgainPrompt and cleared by hideWatchAgain. refreshViews uses it to choose
     * between the text layout and the watch-again layout.
     */
    public boolean watchAgainShown;

    public View textLayout;
    public TextView titleText;
    public TextView sectionText;
    public View bottomBarLayout;
    /**
     * Maps a section id (0 to 5, filled in onViewCreated) to its bottom-bar button. Lookups by a
     * fragment's display type assume that type is one of these keys.
     */
    public SparseArray<View> sectionViews = new SparseArray<>(6);

    public View thisDayContent;
    /**
     * Assigned in onCreate, which throws if no ancestor host exists, so it is non-null in every
     * later callback.
     */
    public ThisDayBaseFragment3 dayHost;
    public View activityIndicator;

    /**
     * True while a section's text should animate in. Until revealIfPending clears it, refreshViews
     * keeps the title and section texts invisible.
     */
    public boolean textRevealPending;
    /**
     * Guards dimText and restoreText so each runs its animators only when the dimmed state
     * actually changes.
     */
    public boolean textDimmed;
    /**
     * Holds the watch-again AnimatorSet so that showSection can cancel it when a section is shown
     * mid-animation.
     */
    public AnimatorSet revealAnimator;

    /**
     * Order used by selectNextAvailableSection to find the section after the current one.
     */
    public List<Integer> sectionIds = new ArrayList<>();
    /**
     * Long.MIN_VALUE means no day has been recorded yet. This makes the first onDataLoaded call
     * always proceed.
     */
    public long currentDayId = Long.MIN_VALUE;
    /**
     * Holds the last day's photoCount, with Integer.MIN_VALUE when none has been recorded.
     */
    public int currentDayIndex = Integer.MIN_VALUE;
    /**
     * Holds the last day's videoCount, with Integer.MIN_VALUE when none has been recorded.
     */
    public int currentDayRevision = Integer.MIN_VALUE;

    public TextView placeholderTitle;
    public TextView placeholderDescription;
    public View placeholderButtonLayout;
    public TextView placeholderButtonTitle;


    public ThisDayFragment() {

        // Ids are added in ascending order 0 to 5, matching the keys put into sectionViews.
        sectionIds.add(0);
        sectionIds.add(1);
        sectionIds.add(2);
        sectionIds.add(3);
        sectionIds.add(4);
        sectionIds.add(5);
    }

    /**
     * Shadow radius and vertical offset of the dimmed texts
     */
    private static final float TEXT_STROKE_SIZE_DP = 6f;
    /**
     * Converted to pixels in dimText and used as the shadow's vertical offset.
     */
    private static final float TEXT_STROKE_OFFSET_DP = 2f;

    // ANIMATIONS
    private static final int TEXT_ANIM_DELAY = 500; // 0.5s start delay
    private static final int TEXT_ANIM_FADE_DURATION = 500; // 0.5s fade-in
    /**
     * This 3 s upward slide begins after TEXT_ANIM_DELAY, so it overlaps the 0.5 s fade only in
     * timing order, not start.
     */
    private static final int TEXT_ANIM_TRANSLATE_DURATION = 3000; // 3s translation
    private static final int TEXT_DIM_DURATION = 1000; // 1s

    private void requestDataIfMissing() {
        // Only when the host reports nothing loaded is the DataRequest stored under
        // Keys.dataRequest() fetched from the tracker settings and run. This is called once, from
        // onCreate.
        if (!getSession().isLoaded()) {
            ((DataRequest) EventTracker.observeSettings().get(Keys.dataRequest())).run();
        }
    }

    /** This Day's session: the host that loads the days. */
    private ThisDayBaseFragment3 getSession() {
        return dayHost;
    }

    private VideoSection getDay() {
        // May return null when the host has no day yet. Every caller here checks for null before
        // dereferencing.
        return dayHost.getDayData();
    }

    /**
     * Applied to the whole watch-again AnimatorSet, so each of its four animators runs 1.5 s.
     */
    private static final long ANIMATION_DURATION = 1500;

    /**
     * Despite the name, this is the dp offset from which watchAgainLayout slides up to 0 in
     * showWatchAgainPrompt.
     */
    private static final float CIRCLES_TRANSLATION_DP = 50f;

    public static View getTextLayout(ThisDayFragment thisDayFragment) {

        // Static accessor used by the anonymous listener in showWatchAgainPrompt.
        return thisDayFragment.textLayout;
    }

    public final void  updateCirclesAlpha(ValueAnimator animation) {
        // Update listener for dimText's float animator, which fades the circles from 1 to 0.
        circlesLayout.setAlpha((float) animation.getAnimatedValue());
    }

    public final void  updateTitleColor(ValueAnimator valueAnimator) {
        // Update listener for dimText's title colour animator, from gray to white_80.
        titleText.setTextColor(((int) valueAnimator.getAnimatedValue()));
    }

    public final void  updateSectionColor(ValueAnimator valueAnimator) {
        // Update listener for dimText's section colour animator, from accent to white.
        sectionText.setTextColor(((int) valueAnimator.getAnimatedValue()));
    }

    @Override
    public void refreshViews() {
        // Recomputes all visibility from getDay() and the current section fragment. It is safe to
        // call repeatedly because it only sets state derived from those two values.
        super.refreshViews();

        // When there is no day, the activity indicator shows and the content is hidden. The
        // indicator also shows when the current section is the photo one and its fragment reports ready.
        boolean contentUnavailable = getDay() == null;
        // False both when no day exists and when the loaded day is empty.
        boolean hasContent = !contentUnavailable && !getDay().isEmpty();
        boolean isBlocked = !contentUnavailable && getDay().isBlocked();
        ThisDayBaseFragment2 fragmentType = (ThisDayBaseFragment2) getSectionFragment();
        // For example, with a non-empty day and a ready photo-type fragment, this is true. The
        // indicator then shows and thisDayContent below becomes invisible.
        boolean hasValidType = hasContent && fragmentType != null && fragmentType.isReady() && fragmentType.getDisplayType() == ThisDayBaseFragment2.DISPLAY_TYPE_PHOTO;
        boolean showActivityIndicator = contentUnavailable || hasValidType;

        activityIndicator.setVisibility(showActivityIndicator ? View.VISIBLE : View.GONE);
        // The bottom bar needs a non-empty day that is not blocked.
        bottomBarLayout.setVisibility((hasContent && !isBlocked) ? View.VISIBLE : View.GONE);

        // Circles are hidden for a loaded but empty day, or while the video section is shown. In
        // every other case they are shown.
        if ((getDay() != null && getDay().isEmpty()) || (fragmentType != null && fragmentType.getDisplayType() == ThisDayBaseFragment2.DISPLAY_TYPE_VIDEO)) {
            setCirclesVisible(false);
        } else {
            setCirclesVisible(true);
        }

        boolean showContent = !showActivityIndicator && hasContent;
        // INVISIBLE rather than GONE keeps the content laid out, which animateTextIn relies on
        // when it reads thisDayContent's height.
        thisDayContent.setVisibility(showContent ? View.VISIBLE : View.INVISIBLE);
        if (fragmentType != null) {
            // The section fragment is told whether its content is currently shown.
            fragmentType.onVisibilityChanged(showContent);
        }
        updateSectionVisibility();

        // Text is hidden while the watch-again prompt is up, when there is no content, or while a
        // reveal is still pending.
        boolean showText = !watchAgainShown && hasContent && !textRevealPending;
        textLayout.setVisibility(showText ? View.VISIBLE : View.INVISIBLE);
        titleText.setVisibility(showText ? View.VISIBLE : View.INVISIBLE);
        if (showText) {
            // The title shows the day's selectedDate, formatted in UTC by formatDate.
            titleText.setText(formatDate(R.string.this_day_title_date_format, getDay().selectedDate));
        }
        sectionText.setVisibility(showText ? View.VISIBLE : View.INVISIBLE);
        // The watch-again layout needs both content and the watchAgainShown flag.
        watchAgainLayout.setVisibility(hasContent && watchAgainShown ? View.VISIBLE : View.INVISIBLE);
    }

    public final void  updateTextShadow(int strokeWidthPx, int strokeOffsetPx, ValueAnimator animation) {
        int color = (int) animation.getAnimatedValue();
        titleText.setShadowLayer((float) strokeWidthPx, 0, strokeOffsetPx, color);
        // The shadow uses no horizontal offset. Only the colour changes per frame, while the
        // radius and vertical offset stay fixed for the animation.
        sectionText.setShadowLayer((float) strokeWidthPx, 0, strokeOffsetPx, color);
    }

    /**
     * Advances to the first later id in sectionIds that the day has. For example, if the current
     * type is 1 and the day has sections 0 and 3, it shows 3. If no later section exists it passes
     * -1, which shows the watch-again prompt. Nothing happens without a day or a section fragment.
     */
    public void selectNextAvailableSection() {

        if (getDay() == null) {
            return;
        }

        ThisDayBaseFragment2 fragment = (ThisDayBaseFragment2) getSectionFragment();
        if (fragment != null) {

            // If the display type is not in the list, indexOf gives -1 and the search starts from
            // id 0.
            int typeIndex = sectionIds.indexOf(fragment.getDisplayType());
            for (int index = typeIndex + 1; index < sectionIds.size(); index++) {
                int typeId = sectionIds.get(index);
                if (getDay().hasSection(typeId)) {
                    showSection(typeId, false);
                    return;
                }
            }
            showSection(-1, false);
        }
    }

    /**
     * Starts the text reveal at most once per pending request. invalidate() runs whether or not a
     * reveal was pending.
     */
    public void revealIfPending() {
        if (textRevealPending) {
            textRevealPending = false;
            animateTextIn();
        }

        this.invalidate();
    }

    /**
     * Leaving focus animates the texts back from their dimmed colours.
     */
    public void unfocus() {
        restoreText();
    }

    /**
     * Gaining focus dims the texts and fades out the circles.
     */
    public void focus() {
        dimText();
    }

    public final void showWatchAgain() {
        showWatchAgainPrompt();
    }

    public void seekToTime(long offset) {
        // The offset is passed unchanged to the host's media viewer.
        dayHost.openMediaViewer(offset);
    }

    @Override
    public void onDataLoaded(VideoSection day) {
        // Proceeds on the first call, on a null day, or when selectedDate, photoCount or
        // videoCount differs from the recorded values. An identical repeated day is ignored.
        if ((currentDayId == Long.MIN_VALUE) || ((day == null || day.selectedDate != currentDayId) || day.photoCount != currentDayIndex || day.videoCount != currentDayRevision)) {
            // An existing fragment is notified in place only when the date is unchanged and
            // photoCount changed. For example, the same date with photoCount going from 3 to 4
            // reaches onDataUpdated.
            if (day != null && day.photoCount != currentDayIndex && day.selectedDate == currentDayId) {
                ThisDayBaseFragment2 fragment = getSectionFragment();
                if (fragment != null) {
                    fragment.onDataUpdated(day);
                }
            }
            // A null day resets all three fields to their sentinels, so the next non-null day
            // always passes the check above.
            currentDayIndex = day != null ? day.photoCount : Integer.MIN_VALUE;
            currentDayRevision = day != null ? day.videoCount : Integer.MIN_VALUE;
            currentDayId = day != null ? day.selectedDate : Long.MIN_VALUE;
            // The day's own section is shown only while the fragment is active and the day has
            // content.
            if (isActive() && day != null && !day.isEmpty()) {
                showSection(day.sectionType, false);
            }
        }
    }

    public final void setCirclesVisible(boolean visible) {
        // Does nothing when the state is unchanged. Showing makes the layout visible before a 500
        // ms fade to 1. Hiding fades to 0 and only then sets GONE.
        if (visible != circlesVisible) {
            circlesVisible = visible;

            if (visible) {
                circlesLayout.setVisibility(View.VISIBLE);
                circlesLayout.animate().alpha(1f).setDuration(500).start();
            } else {
                circlesLayout.animate().alpha(0f).setDuration(500).withEndAction(() -> hideCircles()).start();

            }
        }
    }

    /**
     * typeId -1 removes the section fragment and shows the watch-again prompt. Any other id hides
     * the prompt, picks the circle set, and either reuses a live fragment of that type or replaces
     * it with a new one. start=true requests a reload and a text reveal.
     */
    public final void showSection(int typeId, boolean start) {
        if (typeId == -1) {
            ThisDayBaseFragment2 fragment = (ThisDayBaseFragment2) getSectionFragment();
            if (fragment != null) {
                // Deactivates the removed fragment's button. The lookup assumes its display type
                // is a sectionViews key.
                sectionViews.get(fragment.getDisplayType()).setActivated(false);
                getChildFragmentManager().beginTransaction().remove(fragment).commit();
                // Executing immediately makes getSectionFragment stop returning the removed
                // fragment before showWatchAgain runs.
                getChildFragmentManager().executePendingTransactions();
            }
            showWatchAgain();
            return;
        }

        hideWatchAgain();
        // Cancels any running watch-again animation so it cannot keep changing alpha on views now
        // used by the section.
        if (revealAnimator != null) {
            revealAnimator.cancel();
            revealAnimator = null;
        }
        // Section 2 uses the music circle set. Every other id uses the default set.
        if (typeId != 2) {
            circlesLayout.setCircles(AnimatedCirclesLayout.defaultCircles);
        } else {
            circlesLayout.setCircles(AnimatedCirclesLayout.musicCircles);
        }
        // Resets alpha that dimText or the watch-again fade may have left below 1.
        circlesLayout.setAlpha(1f);

        ThisDayBaseFragment2 fragment = (ThisDayBaseFragment2) getSectionFragment();
        // A fragment that is still attached, not being removed, and already of this type is reused
        // rather than replaced.
        if (fragment != null && !fragment.isRemoving() && fragment.getDisplayType() == typeId) {

            sectionViews.get(typeId).setActivated(true);
            sectionText.setText(fragment.getSectionText(getContext(), getDay()));

            if (start) {
                textRevealPending = true;
                fragment.reload();
                // When the fragment does not report ready, the text is revealed at once. Otherwise
                // textRevealPending stays true and refreshViews keeps the text hidden until
                // revealIfPending runs.
                if (!fragment.isReady()) {
                    revealIfPending();
                }
            }
        } else {
            if (fragment != null) {
                sectionViews.get(fragment.getDisplayType()).setActivated(false);
            }
            // If no fragment exists for the type, nothing is replaced. The old button has still
            // been deactivated by then.
            ThisDayBaseFragment2 newFragment = ThisDayBaseFragment2.createForType(typeId);
            if (newFragment != null) {
                // A reveal is pending only for the day's own section. For example, with
                // sectionType 1, tapping section 0 sets this false and the text shows immediately.
                textRevealPending = getDay() != null && typeId == getDay().sectionType;
                sectionViews.get(typeId).setActivated(true);
                sectionText.setText(newFragment.getSectionText(getContext(), getDay()));
                getChildFragmentManager().beginTransaction().replace(R.id.this_day_content, newFragment, "CONTENT_FRAGMENT_TAG").setTransition(4099).commit();
                // Executing now lets later getSectionFragment calls see the new fragment.
                getChildFragmentManager().executePendingTransactions();
            }
        }
    }

    public final void showWatchAgainPrompt() {
        watchAgainShown = true;

        // The title shows the day's date when there is content, and a fixed string otherwise.
        if ((getDay() != null) && !getDay().isEmpty()) {
            watchAgainTitle.setText(formatDate(R.string.this_day_title_date_format, getDay().selectedDate));
        } else {
            watchAgainTitle.setText(FormattedText2.ofResource(R.string.this_day_watch_again_title));
        }

        watchAgainLayout.setVisibility(View.VISIBLE);
        Collection<Animator> animators = new ArrayList<>();

        // Cross-fades the prompt in while the text layout fades out.
        ObjectAnimator watchAgainAnimator = ObjectAnimator.ofFloat(watchAgainLayout, "alpha", 0f, 1f);
        ObjectAnimator textLayoutAnimator = ObjectAnimator.ofFloat(textLayout, "alpha", 1f, 0f);
        textLayoutAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the fade, the text layout is hidden and its alpha is put back to 1, so a
                // later VISIBLE does not show it transparent.
                getTextLayout(ThisDayFragment.this).setVisibility(View.INVISIBLE);
                getTextLayout(ThisDayFragment.this).setAlpha(1);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });

        ObjectAnimator circlesLayoutAnimator = ObjectAnimator.ofFloat(circlesLayout, "alpha", 0f, 1f);
        circlesLayout.setAlpha(1f);
        // Set directly so that later setCirclesVisible calls compare against the real state after
        // the circles are forced visible here.
        circlesVisible = true;
        // Uses the same rule as showSection: music circles for section type 2 and the default set
        // otherwise.
        if (getDay() != null && getDay().sectionType == 2) {
            circlesLayout.setCircles(AnimatedCirclesLayout.musicCircles);
        } else {
            circlesLayout.setCircles(AnimatedCirclesLayout.defaultCircles);
        }
        circlesLayout.setVisibility(View.VISIBLE);

        // Converted once per prompt and used as the start of the upward slide.
        final float translation = Utilities.dpToPx(getResources(), CIRCLES_TRANSLATION_DP);
        ObjectAnimator watchAgainTranslationAnimator = ObjectAnimator.ofFloat(watchAgainLayout, "translationY", translation, 0f);

        animators.add(watchAgainAnimator);
        animators.add(textLayoutAnimator);
        animators.add(circlesLayoutAnimator);
        animators.add(watchAgainTranslationAnimator);

        // Kept in the field so showSection can cancel it. setDuration on the set overrides each
        // child's duration.
        revealAnimator = new AnimatorSet();
        revealAnimator.playTogether(animators);
        revealAnimator.setDuration(ANIMATION_DURATION);
        revealAnimator.start();
    }

    public final void animateTextIn() {
        // Clears the dimmed flag, because the colours are reset below to the undimmed gray and
        // accent.
        textDimmed = false;

        // Starts from no offset and fully transparent before the fade and slide.
        textLayout.setTranslationY(0);
        textLayout.setAlpha(0f);

        titleText.setShadowLayer(0f, 0f, 0f, 0);
        sectionText.setShadowLayer(0f, 0f, 0f, 0);

        titleText.setTextColor(ColorCompat.getColor(requireContext(), R.color.gray));
        sectionText.setTextColor(ColorCompat.getColor(requireContext(), R.color.accent));

        int translation = 0;
        // With no measured content height the translation stays 0, so the text only fades in.
        if (thisDayContent.getHeight() > 0) {
            Display display = requireActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            // For example, with a screen height of 1600, a text height of 100 and 8 dp equal to 8
            // px: 800 − 400 − 50 − 8 = 342. If paddingTop is 350, the translation becomes 800 − 50
            // − 350 − 8 = 392. Otherwise it is 400, a quarter of the height.
            int quarterY = size.y / 4;
            if (size.y / 2 - quarterY - textLayout.getHeight() / 2 - Utilities.dpToPxContext(requireContext(), 8f) < thisDayContent.getPaddingTop()) {
                translation = size.y / 2 - textLayout.getHeight() / 2 - thisDayContent.getPaddingTop() - Utilities.dpToPxContext(requireContext(), 8f);
            } else {
                translation = quarterY;
            }
        }

        // The fade starts immediately over 500 ms. The upward move by translation starts after a
        // 500 ms delay and runs 3 s.
        textLayout.animate().setStartDelay(0).alpha(1f).setDuration(TEXT_ANIM_FADE_DURATION).start();
        textLayout.animate().setStartDelay(TEXT_ANIM_DELAY).translationYBy(-translation).setDuration(TEXT_ANIM_TRANSLATE_DURATION).start();
    }

    public final void restoreText() {
        // Only runs when dimText has dimmed the texts. It animates the colours back but not the
        // circles, whose alpha showSection resets.
        if (!textDimmed) {
            return;
        }

        textDimmed = false;

        ValueAnimator titleAnimator = new ValueAnimator();
        titleAnimator.setDuration(TEXT_DIM_DURATION);
        titleAnimator.setIntValues(ColorCompat.getColor(requireContext(), R.color.white_80), ColorCompat.getColor(requireContext(), R.color.gray));
        titleAnimator.setEvaluator(new ColorEvaluator());
        // Animates the title from white_80 back to gray.
        titleAnimator.addUpdateListener(valueAnimator -> applyTitleColor(valueAnimator));

        ValueAnimator sectionAnimator = ValueAnimator.ofInt(ColorCompat.getColor(requireContext(), R.color.white), ColorCompat.getColor(requireContext(), R.color.accent));
        sectionAnimator.setDuration(TEXT_DIM_DURATION);
        sectionAnimator.setEvaluator(new ColorEvaluator());
        // Animates the section text from white back to accent.
        sectionAnimator.addUpdateListener(valueAnimator -> applySectionColor(valueAnimator));

        ValueAnimator shadowAnimator = ValueAnimator.ofInt(ColorCompat.getColor(requireContext(), R.color.black_50), ColorCompat.getColor(requireContext(), R.color.transparent));
        shadowAnimator.setDuration(TEXT_DIM_DURATION);
        shadowAnimator.setEvaluator(new ColorEvaluator());
        // Animates the shadow colour toward transparent, passing radius 0 on each frame.
        shadowAnimator.addUpdateListener(valueAnimator -> applyTextShadowClear(valueAnimator));

        titleAnimator.start();
        sectionAnimator.start();
        shadowAnimator.start();
    }

    public final void dimText() {
        // Does nothing if the texts are already dimmed.
        if (textDimmed) {
            return;
        }
        textDimmed = true;

        final ValueAnimator titleAnimator = new ValueAnimator();
        titleAnimator.setDuration(TEXT_DIM_DURATION);
        // Animates the title from gray to white_80 over TEXT_DIM_DURATION.
        titleAnimator.setIntValues(ColorCompat.getColor(requireContext(), R.color.gray), ColorCompat.getColor(requireContext(), R.color.white_80));
        titleAnimator.setEvaluator(new ColorEvaluator());
        titleAnimator.addUpdateListener(valueAnimator -> updateTitleColor(valueAnimator));

        ValueAnimator sectionAnimator = ValueAnimator.ofInt(ColorCompat.getColor(requireContext(), R.color.accent), ColorCompat.getColor(requireContext(), R.color.white));
        sectionAnimator.setDuration(TEXT_DIM_DURATION);
        sectionAnimator.setEvaluator(new ColorEvaluator());
        sectionAnimator.addUpdateListener(valueAnimator -> updateSectionColor(valueAnimator));

        // The px values are computed once and captured by the shadow listener.
        final int strokeWidthPx = Utilities.dpToPxContext(requireContext(), TEXT_STROKE_SIZE_DP);
        final int strokeOffsetPx = Utilities.dpToPxContext(requireContext(), TEXT_STROKE_OFFSET_DP);
        ValueAnimator shadowAnimator = ValueAnimator.ofInt(ColorCompat.getColor(requireContext(), R.color.transparent), ColorCompat.getColor(requireContext(), R.color.black_50));
        shadowAnimator.setDuration(TEXT_DIM_DURATION);
        shadowAnimator.setEvaluator(new ColorEvaluator());
        shadowAnimator.addUpdateListener(valueAnimator -> updateTextShadow(strokeWidthPx, strokeOffsetPx, valueAnimator));

        // Fades circle alpha only. circlesVisible and the layout's visibility are left unchanged.
        ValueAnimator circlesAnimator = ValueAnimator.ofFloat(1f, 0);
        circlesAnimator.setDuration(TEXT_DIM_DURATION);
        circlesAnimator.addUpdateListener(valueAnimator -> updateCirclesAlpha(valueAnimator));

        // The four animators run independently, but with equal 1 s durations they finish together.
        titleAnimator.start();
        sectionAnimator.start();
        shadowAnimator.start();
        circlesAnimator.start();
    }

    @Override
    public int getPlaceholderType() {
        // 1024 marks a loaded but empty day. Both no day and a day with content give 0.
        return getDay() != null && getDay().isEmpty() ? 1024 : 0;
    }

    public final void hideWatchAgain() {
        watchAgainShown = false;
        // GONE, unlike the INVISIBLE used by refreshViews for the same layout.
        watchAgainLayout.setVisibility(View.GONE);
    }

    @Override public void onPlaceholderInflated(View view, int contentState) {
        super.onPlaceholderInflated(view, contentState);
        // Placeholder views are bound and filled only for content state 1024. That is the same
        // value getPlaceholderType returns for an empty day.
        if (contentState == 1024) {
        } else {
            return;
        }

        // Binding must come first, because setPlaceholderText dereferences the bound fields.
        bindPlaceholderViews(view);
        setPlaceholderText();
    }

    public final void trackSectionAnalytics(int typeId) {
        // Only ids 0, 1 and 2 are reported. Other section ids trigger no launcher call.
        switch (typeId) {
            case 0:
                SectionLauncher.openPhotos();
                break;
            case 1:
                SectionLauncher.openVideo();
                break;
            case 2:
                SectionLauncher.openMusic();
                break;
        }
    }


    @Override public void onContentSwitched(View view, int contentState, boolean isViewShown) {
        super.onContentSwitched(view, contentState,isViewShown);

        // placeholderTitle is set only in state 1024, after onPlaceholderInflated has bound it.
        if (isViewShown && contentState == 1024) {
            placeholderTitle.setText(getPlaceholderDate());
        }
    }

    /**
     * A blocked day hides every section button. Otherwise each button is visible only when the day
     * has that section. With no day the buttons keep their current visibility.
     */
    public final void updateSectionVisibility() {
        if (getDay() != null) {
            boolean videoBlocked = getDay().isBlocked();

            for (int index = 0; index < sectionViews.size(); index++) {
                int sectionId = sectionViews.keyAt(index);
                sectionViews.get(sectionId).setVisibility(videoBlocked || !getDay().hasSection(sectionId) ? View.GONE : View.VISIBLE);
            }

        }
    }

    @Override
    public void onLoadingStarted() {
        // Clears the current section fragment and its button highlight, using the same
        // remove-and-execute sequence as showSection(-1).
        ThisDayBaseFragment2 fragment = getSectionFragment();
        if (fragment != null) {
            sectionViews.get(fragment.getDisplayType()).setActivated(false);
            getChildFragmentManager().beginTransaction().remove(fragment).commit();
            getChildFragmentManager().executePendingTransactions();
        }
    }

    public final void bindPlaceholderViews(View root) {
        // The fields stay unset until a 1024-state placeholder is inflated.
        placeholderTitle = (TextView) ViewFinder.find(root, R.id.placeholder_title_text);
        placeholderDescription = (TextView) ViewFinder.find(root, R.id.placeholder_description_text);
        placeholderButtonLayout = ViewFinder.find(root, R.id.placeholder_button_layout);
        placeholderButtonTitle = (TextView) ViewFinder.find(root, R.id.placeholder_button_title);
    }

    public final String formatDate(int patternRes, long time) {
        SimpleDateFormat format = AppLocale.getDateFormat(getContext(), patternRes);
        // The time is formatted in UTC, so a stored UTC midnight shows the same calendar day on
        // any device time zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(time);
    }

    public final ThisDayBaseFragment2 getSectionFragment() {
        // Returns whatever fragment occupies this_day_content, cast to ThisDayBaseFragment2.
        return (ThisDayBaseFragment2) androidx.fragment.app.FragmentLookups.findById(getChildFragmentManager(), R.id.this_day_content);
    }

    public final String getPlaceholderDate() {
        VideoSection day = getDay();
        if (day != null) {
            // fallbackDate selects the default placeholder date pattern instead of the normal one.
            return formatDate(day.fallbackDate ? R.string.this_day_placeholder_date_default_format : R.string.this_day_placeholder_date_format, day.selectedDate);
        }
        // With no day the placeholder title becomes an empty string.
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // locate the host fragment among the parents
        for (androidx.fragment.app.Fragment parentFragment = getParentFragment(); parentFragment != null; parentFragment = parentFragment.getParentFragment()) {
            if (parentFragment instanceof ThisDayBaseFragment3) {
                dayHost = (ThisDayBaseFragment3) parentFragment;
                break;
            }
        }

        if (dayHost == null) {
            // Without a host every later callback would fail, so creation is aborted here.
            throw new IllegalStateException();
        }

        // This must come after dayHost is set, because requestDataIfMissing reads it.
        requestDataIfMissing();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.this_day_story, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listening only while resumed keeps onDataLoaded from firing while the fragment is
        // paused.
        dayHost.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers on each resume to pair with the removal in onPause.
        dayHost.addListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        thisDayContent = ViewFinder.find(view, R.id.this_day_content);
        activityIndicator = ViewFinder.find(view, R.id.activity_indicator);
        circlesLayout = (AnimatedCirclesLayout) ViewFinder.find(view, R.id.animated_circles_layout);

        watchAgainLayout = ViewFinder.find(view, R.id.this_day_watch_again_layout);
        watchAgainTitle = (TextView) ViewFinder.find(view, R.id.this_day_watch_again_title);

        textLayout = ViewFinder.find(view, R.id.this_day_text_layout);
        titleText = (TextView) ViewFinder.find(view, R.id.this_day_title_text);
        sectionText = (TextView) ViewFinder.find(view, R.id.this_day_section_text);
        bottomBarLayout = ViewFinder.find(view, R.id.bottom_bar_layout);

        // Keys 0 to 5 match sectionIds and the display types used by showSection.
        sectionViews.put(0, ViewFinder.find(view, R.id.this_day_photos));
        sectionViews.put(1, ViewFinder.find(view, R.id.this_day_videos));
        sectionViews.put(2, ViewFinder.find(view, R.id.this_day_music));
        sectionViews.put(3, ViewFinder.find(view, R.id.this_day_collections));
        sectionViews.put(4, ViewFinder.find(view, R.id.this_day_midrives));
        sectionViews.put(5, ViewFinder.find(view, R.id.this_day_comments));

        for (int index = 0; index < sectionViews.size(); index++) {
            int sectionId = sectionViews.keyAt(index);
            // Each listener captures its own sectionId, so a tap shows that section.
            sectionViews.get(sectionId).setOnClickListener(view2 -> onSectionClick(sectionId, view2));
        }

        ViewFinder.find(view, R.id.this_day_watch_again_watch_button).setOnClickListener(view1 -> onWatchButtonClick(view1));
        ViewFinder.find(view, R.id.this_day_watch_again_share_button).setOnClickListener(view12 -> onShareClick(view12));
        ViewFinder.find(view, R.id.this_day_watch_again_calendar_button).setOnClickListener(view13 -> onCalendarClick(view13));
        ViewFinder.find(view, R.id.this_day_watch_again_surprise_me_button).setOnClickListener(view14 -> onSurpriseClick(view14));
    }

    public final void setPlaceholderText() {
        placeholderDescription.setText(R.string.this_day_placeholder_no_content_hint);
        placeholderButtonTitle.setText(R.string.this_day_placeholder_no_content_button);
        // The placeholder button reloads via the host, the same as the surprise-me button.
        placeholderButtonLayout.setOnClickListener(view -> onPlaceholderButtonClick(view));
    }

    public final void onPlaceholderButtonClick(View view) {
        dayHost.reloadYesterday();
    }

    public final void onSectionClick(int sectionId, View view) {
        // Taps are ignored until a non-empty day is loaded.
        if (getDay() != null && !getDay().isEmpty()) {
            showSection(sectionId, true);
            trackSectionAnalytics(sectionId);
        }
    }

    public final void onWatchButtonClick(View view) {
        if (getDay() != null) {
            // Replays the day's own section with start=true. The watch event is reported even
            // without a day.
            showSection(getDay().sectionType, true);
        }

        SectionLauncher.openWatch();
    }

    public final void onShareClick(View view) {
        // Sharing is delegated to the host, then reported.
        dayHost.shareMedia();
        SectionLauncher.openShare();
    }

    public final void onCalendarClick(View view) {
        // Opens the host's calendar dialog, then reports it.
        dayHost.showCalendarDialog();
        SectionLauncher.openCalendar();
    }

    public final void onSurpriseClick(View view) {
        // Reloads through the host, then reports the surprise action.
        dayHost.reloadYesterday();
        SectionLauncher.openSurprise();
    }

    public final void hideCircles() {
        // End action of the hide fade in setCirclesVisible.
        circlesLayout.setVisibility(View.GONE);
    }

    public final void applyTitleColor(ValueAnimator valueAnimator) {
        // Update listener for restoreText's title colour animator.
        titleText.setTextColor(((int) valueAnimator.getAnimatedValue()));
    }

    public final void applySectionColor(ValueAnimator valueAnimator) {
        // Update listener for restoreText's section colour animator.
        sectionText.setTextColor(((int) valueAnimator.getAnimatedValue()));
    }

    public final void applyTextShadowClear(ValueAnimator animation) {
        int color = ((int) animation.getAnimatedValue());

        // Uses radius and offsets of 0 with the animated colour for both texts.
        titleText.setShadowLayer(0, 0, 0, color);
        sectionText.setShadowLayer(0, 0, 0, color);
    }
}
