/*
 * Tests a value against a string or numeric filter and answers with a Boolean that is null
 * whenever the filter can't be applied: a missing field, an unknown match or comparison type, an
 * empty list, a number that fails to parse, or an invalid pattern. matchNumericLong wraps a long
 * as a BigDecimal and passes it to matchNumeric with zero tolerance. negateResult can then invert
 * any of these answers while letting null pass through unchanged. Subclasses must also supply the
 * three abstract accessors declared at the end.
 */
package app.game;

import common.Preconditions;
import com.google.android.gms.internal.measurement.B0_2;
import com.google.android.gms.internal.measurement.y0;
import com.google.android.gms.internal.measurement.zzfo;
import com.google.android.gms.measurement.internal.K_2;
import com.google.android.gms.measurement.internal.M_2;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/* moved from AudioFilterBase: Google measurement audience-filter helpers and three abstract
   methods that the shrinker merged into the class; nothing in the app calls or implements them. */
abstract class AudioFilterBaseLibraryCases {
    /**
     * Zero tolerance makes EQUAL an exact compareTo match, which ignores scale, so 5 equals 5.00
     * but not 5.01.
     */
    public static Boolean matchNumericLong(long longValue, y0 keyFilter) {
        try {
            return matchNumeric(new BigDecimal(longValue), keyFilter, 0.0);
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * Works as an exclusive or. True with negate true gives false, and false with negate true
     * gives true. With negate false the value comes back as it is, and null always stays null.
     */
    public static Boolean negateResult(Boolean currentValue, boolean negateResult) {
        if (currentValue == null) {
            return null;
        }
        return currentValue != negateResult;
    }

    public static Boolean matchStringFilter(String input, B0_2 stringFilter, K_2 logger) {
        Preconditions.checkNotNull(stringFilter);
        // A null input, a false v() or an unknown match type gives null before any comparison is
        // made.
        if (input == null || !stringFilter.v() || stringFilter.o() == zzfo.zzf.zzb.UNKNOWN_MATCH_TYPE) {
            return null;
        } else {
            zzfo.zzf.zzb matchType = stringFilter.o();
            // IN_LIST needs a non-zero n() and every other match type needs u(); without them the
            // filter is incomplete and the answer is null.
            if (matchType == zzfo.zzf.zzb.IN_LIST) {
                if (stringFilter.n() == 0) {
                    return null;
                }
            } else if (!stringFilter.u()) {
                return null;
            }

            matchType = stringFilter.o();
            boolean isCaseSensitive = stringFilter.s();
            // The expected string is upper-cased for case-insensitive matching except for REGEXP,
            // where a pattern flag handles case, and IN_LIST, whose entries are upper-cased below.
            // Locale.ENGLISH keeps the mapping independent of the device locale, so "i" becomes
            // "I" even under a Turkish locale.
            String stringValue = (!isCaseSensitive && matchType != zzfo.zzf.zzb.REGEXP &&
                    matchType != zzfo.zzf.zzb.IN_LIST) ? stringFilter.q().toUpperCase(Locale.ENGLISH) : stringFilter.q();

            List<String> inClauseList = null;
            if (stringFilter.n() != 0) {
                inClauseList = stringFilter.r();
                // Each entry is copied upper-cased into a new unmodifiable list so it compares
                // against the upper-cased input; the list returned by r() is not changed.
                if (!isCaseSensitive) {
                    ArrayList<String> inClauseListList = new ArrayList<>(inClauseList.size());
                    for (String inclauseString : inClauseList) {
                        inclauseString = inclauseString.toUpperCase(Locale.ENGLISH);
                        inClauseListList.add(inclauseString);
                    }
                    inClauseList = Collections.unmodifiableList(inClauseListList);
                }
            }

            String patternValue = matchType == zzfo.zzf.zzb.REGEXP ? stringValue : null;

            if (matchType == zzfo.zzf.zzb.IN_LIST) {
                if (inClauseList == null || inClauseList.isEmpty()) {
                    return null;
                }
            } else if (stringValue == null) {
                return null;
            }

            // The input is upper-cased the same way. With case-insensitive BEGINS_WITH "ab", the
            // input "Abc" becomes "ABC", which starts with "AB" and matches.
            if (!isCaseSensitive && matchType != zzfo.zzf.zzb.REGEXP) {
                input = input.toUpperCase(Locale.ENGLISH);
            }

            switch (matchType) {
                case REGEXP:
                    if (patternValue == null) {
                        return null;
                    } else {
                        // Case-insensitive patterns get CASE_INSENSITIVE together with
                        // UNICODE_CASE so that non-ASCII letters fold too. matches() requires the
                        // whole input to fit the pattern, not just a part of it.
                        int flags = 0;
                        if (!isCaseSensitive) {
                            flags |= Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
                        }

                        try {
                            Pattern pattern = Pattern.compile(patternValue, flags);
                            return pattern.matcher(input).matches();
                        } catch (PatternSyntaxException e) {
                            // A malformed pattern is logged with its text and answers null rather
                            // than false.
                            logger.x.f(patternValue, "Invalid regular expression in REGEXP audience filter. expression");
                            return null;
                        }
                    }
                case BEGINS_WITH:
                    return input.startsWith(stringValue);
                case ENDS_WITH:
                    return input.endsWith(stringValue);
                case PARTIAL:
                    return input.contains(stringValue);
                case EXACT:
                    return input.equals(stringValue);
                case IN_LIST:
                    if (inClauseList != null) {
                        return inClauseList.contains(input);
                    }

                    return null;
                default:
                    return null;
            }
        }
    }

    /**
     * Returns null unless t() holds and the comparison type is known. BETWEEN needs both x() and
     * w(), and the other types need u(). Bound strings that M_2.e0 rejects also give null before
     * BigDecimal parses them.
     */
    public static Boolean matchNumeric(BigDecimal value, y0 numericFilter, double pointTolerance) {
        Preconditions.checkNotNull(numericFilter);
        if (numericFilter.t() && numericFilter.n() != zzfo.zzd.zzb.UNKNOWN_COMPARISON_TYPE) {
            if (numericFilter.n() == zzfo.zzd.zzb.BETWEEN) {
                if (!numericFilter.x() || !numericFilter.w()) {
                    return null;
                }
            } else if (!numericFilter.u()) {
                return null;
            }

            zzfo.zzd.zzb matchType = numericFilter.n();
            BigDecimal targetNumber = null;
            BigDecimal tmpValue;

            try {
                if (numericFilter.n() == zzfo.zzd.zzb.BETWEEN) {
                    if (!M_2.e0(numericFilter.r()) || !M_2.e0(numericFilter.q())) {
                        return null;
                    }

                    // For BETWEEN, r() is the lower bound and q() the upper one, both inclusive:
                    // bounds 1 and 5 accept 1, 3 and 5 but reject 5.1.
                    BigDecimal number1 = new BigDecimal(numericFilter.r());
                    tmpValue = new BigDecimal(numericFilter.q());
                    targetNumber = number1;
                } else {
                    if (!M_2.e0(numericFilter.p())) {
                        return null;
                    }

                    tmpValue = new BigDecimal(numericFilter.p());
                }

                if (matchType == zzfo.zzd.zzb.BETWEEN) {
                    if (targetNumber == null) {
                        return null;
                    }
                } else if (tmpValue == null) {
                    return null;
                }

                switch (matchType) {
                    case LESS_THAN:
                        return value.compareTo(tmpValue) < 0;
                    case GREATER_THAN:
                        return value.compareTo(tmpValue) > 0;
                    case EQUAL:
                        // A non-zero tolerance widens EQUAL to an open band of twice the tolerance
                        // on each side. Target 10 with tolerance 0.5 accepts values strictly
                        // between 9 and 11, so 9 and 11 themselves fail.
                        if (pointTolerance != 0.0D) {
                            BigDecimal lower = tmpValue.subtract((new BigDecimal(pointTolerance)).multiply(new BigDecimal(2)));
                            BigDecimal upper = tmpValue.add((new BigDecimal(pointTolerance)).multiply(new BigDecimal(2)));
                            return value.compareTo(lower) > 0 && value.compareTo(upper) < 0;
                        }
                        return value.compareTo(tmpValue) == 0;
                    case BETWEEN:
                        if (targetNumber == null) {
                            return null;
                        }
                        return value.compareTo(targetNumber) >= 0 && value.compareTo(tmpValue) <= 0;
                    default:
                        return null;
                }
            } catch (NumberFormatException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public abstract boolean isEnabled();

    public abstract boolean isMuted();

    public abstract int getMaxStreams();
}
