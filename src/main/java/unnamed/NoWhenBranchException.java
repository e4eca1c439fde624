package unnamed;

import kotlin.NoWhenBranchMatchedException;

/**
 * Thrown where a branch over all cases of a closed type finds none that matches.
 */
public class NoWhenBranchException extends NoWhenBranchMatchedException {
}
