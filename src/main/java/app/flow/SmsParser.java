/*
 * Turns a PaymentVoiceEvent and the user's VoicePreferences into a VoiceAnnouncementPlan holding
 * the notification title and body, optional speech, a tone and the ParsedPayment. parseMessage
 * first normalizes the redacted SMS body, extracts a phone number and a payer name with the regex
 * fields, cleans the name, and maps the operator key to display and spoken labels. It then follows
 * one of two paths. An authenticated event whose balance chain is not BROKEN becomes a deposit
 * notice, verified or to be confirmed, spoken according to the mode; every other event becomes a
 * suspicious-message alert. formatAmount groups digits by thousands for both paths.
 */
package app.flow;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import app.balance.EvaluationStatus;
import collections.ArrayUtils;
import collections.CollectionUtils;
import collections.ListUtils;
import collections.MatchGroups;
import app.common.SetUtils;
import kotlin.NoWhenBranchMatchedException;
import app.text.TextMapper;
import helpers.StringConcat;
import matching.MatchResultWrapper;
import runtime.TextPattern;
import textutil.CharReplacer;
import textutil.StringUtils;

/**
 * SmsParser — parses payment details for vocal and text notifications.
 */
public abstract class SmsParser {

    /**
     * An optional +225 country prefix, then a local number: 0 followed by 1, 5 or 7 and four digit
     * pairs with optional space, dot or hyphen separators. Group 1 is the local part, so '+225 07
     * 12 34 56 78' yields '07 12 34 56 78'.
     */
    public static final TextPattern phonePattern = new TextPattern("(?:\\+?225[\\s.-]*)?(0[157](?:[\\s.-]?\\d{2}){4})");
    /**
     * The same number followed by a name in parentheses; group 1 is 2 to 48 Latin letters,
     * accented letters, apostrophes, hyphens or spaces.
     */
    public static final TextPattern phoneNamePattern = new TextPattern("(?:\\+?225[\\s.-]*)?0[157](?:[\\s.-]?\\d{2}){4}\\s*\\(([A-Za-zÀ-ÖØ-öø-ÿ'\\- ]{2,48})\\)");
    /**
     * The number, then a hyphen or en dash and the name, which must be followed by punctuation, a
     * reference or balance keyword, or the end of text.
     */
    public static final TextPattern phoneDashNamePattern = new TextPattern("(?:\\+?225[\\s.-]*)?0[157](?:[\\s.-]?\\d{2}){4}\\s*[-–]\\s*([A-Za-zÀ-ÖØ-öø-ÿ'\\- ]{2,48})(?=\\s*(?:\\.|,|;|\\bID\\b|\\bRef\\b|\\bReference\\b|\\bTrans\\b|\\bNouveau\\b|\\bSolde\\b|$))",
            0);
    /**
     * Captures the name after French received-from phrasings such as 'reçu de', 'reçu un transfert
     * de' or 'paiement reçu de <montant> FCFA de'. The lookahead ends the name before a
     * parenthesis, another number, 'le' plus a digit, punctuation or a keyword.
     */
    public static final TextPattern receivedFromPattern = new TextPattern("(?:re[çc]u(?:\\s+un\\s+(?:transfert|paiement))?(?:\\s+de\\s+[\\d.\\s,\\u00A0\\u202F]+\\s*(?:FCFA|CFA|XOF|F))?\\s+de|recu\\s+de|re[çc]u\\s+[\\d.\\s,\\u00A0\\u202F]+\\s*(?:FCFA|CFA|XOF|F)\\s+de|encaissement\\s+de\\s+[\\d.\\s,\\u00A0\\u202F]+\\s*(?:FCFA|CFA|XOF|F)\\s+de|paiement(?:\\s+re[çc]u)?\\s+de\\s+[\\d.\\s,\\u00A0\\u202F]+\\s*(?:FCFA|CFA|XOF|F)(?:\\s+re[çc]u)?\\s+de)\\s+([A-Za-zÀ-ÖØ-öø-ÿ'\\- ]{2,48})(?=\\s*(?:\\(|\\+?225|0[157]\\d|\\ble\\s+\\d|\\.|,|;|\\bRef\\b|\\bID\\b|\\bTrans\\b|\\bNouveau\\b|\\bSolde\\b|$))",
            0);

    /**
     * Upper-case tokens that are dropped from a payer name; words are compared after Locale.ROOT
     * upper-casing.
     */
    public static final Set stopWords = SetUtils.setOf(new String[]{
            "FCFA", "CFA", "XOF", "SOLDE", "NOUVEAU", "REDACTED", "TRANSFERT",
            "PAIEMENT", "DEPOT", "ENCAISSEMENT", "OMCI", "WAVE", "ORANGE", "MTN", "MOOV", "REF", "ID", "TRANS"
    });

    /** Spoken forms of the digit pairs 00 to 09. */
    public static final String[] zeroPairWords = {"zéro zéro", "zéro un", "zéro deux", "zéro trois",
            "zéro quatre", "zéro cinq", "zéro six", "zéro sept", "zéro huit", "zéro neuf"};

    public static VoiceAnnouncementPlan parseMessage(PaymentVoiceEvent event, VoicePreferences preferences) {
        String operatorKey = event.operatorKey;
        String body = event.bodyRedacted;

        // Java's \s does not match U+00A0 or U+202F, so both are turned into plain spaces before
        // any pattern runs.
        String normalized = CharReplacer.replace(CharReplacer.replace(body, '\u00A0', ' '), '\u202F', ' ');

        String phoneNumber = null;
        MatchResultWrapper phoneMatch = TextPattern.find(phonePattern, normalized);
        if (phoneMatch != null) {
            String rawPhone = (String) MatchGroups.group(1, phoneMatch.getGroups());
            if (rawPhone != null) {
                String digits = Pattern.compile("\\D+").matcher(rawPhone).replaceAll("");
                // Keeps only a 10-digit number beginning 01, 05 or 07 once separators are
                // stripped; otherwise phoneNumber stays null.
                if (digits.length() == 10 && (CharReplacer.startsWith(digits, "01", false) ||
                        CharReplacer.startsWith(digits, "05", false) ||
                        CharReplacer.startsWith(digits, "07", false))) {
                    phoneNumber = digits;
                }
            }
        }

        String payerName = null;
        MatchResultWrapper nameMatch = TextPattern.find(phoneNamePattern, normalized);
        if (nameMatch != null) {
            payerName = (String) MatchGroups.group(1, nameMatch.getGroups());
        }
        // Name sources are tried in order (parenthesised, dashed, then received-from), and the
        // first match wins.
        if (payerName == null) {
            MatchResultWrapper dashMatch = TextPattern.find(phoneDashNamePattern, normalized);
            if (dashMatch != null) {
                payerName = (String) MatchGroups.group(1, dashMatch.getGroups());
            }
            if (payerName == null) {
                MatchResultWrapper recMatch = TextPattern.find(receivedFromPattern, normalized);
                if (recMatch != null) {
                    payerName = (String) MatchGroups.group(1, recMatch.getGroups());
                }
            }
        }

        if (payerName != null) {
            // Characters outside the name alphabet become spaces, runs of whitespace collapse and
            // the ends are trimmed; fewer than two characters left means no name.
            String notAlnum = Pattern.compile("[^A-Za-zÀ-ÖØ-öø-ÿ'\\- ]").matcher(payerName).replaceAll(" ");
            String collapseSpaces = Pattern.compile("\\s+").matcher(notAlnum).replaceAll(" ");
            String cleaned = StringUtils.trim(collapseSpaces).toString();
            if (cleaned.length() < 2) {
                cleaned = null;
            } else {
                Iterable words = StringUtils.split(cleaned, new char[]{' '});
                ArrayList list = new ArrayList(CollectionUtils.copyOf(words).size());
                for (Object item : words) {
                    String word = (String) item;
                    char[] trimChars = {'-', '\''};
                    // Strip leading and trailing hyphens and apostrophes
                    int end = word.length() - 1;
                    int start = 0;
                    boolean startFound = false;
                    // The start index advances past trim characters, then the end index moves
                    // back, so “-Jean'” gives Jean. A word made only of hyphens and apostrophes
                    // ends with start past end and yields an empty string.
                    while (start <= end) {
                        boolean match = ArrayUtils.contains(trimChars, word.charAt(startFound ? end : start));
                        if (!startFound) {
                            if (!match) {
                                startFound = true;
                            } else {
                                start++;
                            }
                        } else {
                            if (!match) {
                                break;
                            }
                            end--;
                        }
                    }
                    list.add(word.subSequence(start, end + 1).toString());
                }
                ArrayList filtered = new ArrayList();
                for (Object item : list) {
                    String element = (String) item;
                    // Words shorter than two characters are dropped here, so the empty strings
                    // from trimming never reach the result.
                    if (element.length() >= 2) {
                        // Keep words that contain a letter and are not operator/amount keywords
                        for (int i = 0; i < element.length(); i++) {
                            if (Character.isLetter(element.charAt(i))) {
                                String uc = element.toUpperCase(Locale.ROOT);
                                // The check happens at the first letter found, then the scan
                                // stops. 'Wave' is dropped because its upper-case form is a stop
                                // word, and a word with no letter at all, like '12', is never
                                // added.
                                if (!stopWords.contains(uc)) {
                                    filtered.add(element);
                                }
                                break;
                            }
                        }
                    }
                }
                // At most three surviving words are kept; when none survive, the name becomes null
                // rather than an empty string.
                List topWords = MatchGroups.take(3, filtered);
                cleaned = topWords.isEmpty() ? null : StringUtils.truncate(MatchGroups.joinToString(topWords, " ", null, null, new TextMapper(1), 30), 36);
            }
            payerName = cleaned;
        }

        String opUpper = StringUtils.trim(operatorKey).toString().toUpperCase(Locale.ROOT);

        String displayOperator;
        String voiceOperator;
        switch (opUpper) {
            case "WAVE_BUSINESS":
                displayOperator = "Wave Business";
                break;
            case "WAVE":
                displayOperator = "Wave";
                break;
            case "ORANGE":
                displayOperator = "Orange Money";
                break;
            case "MTN":
                displayOperator = "MTN MoMo";
                break;
            case "MOOV":
                displayOperator = "Moov Money";
                break;
            default:
                displayOperator = "Mobile Money";
                break;
        }

        // Spoken labels match the display ones except for MTN, which is written as separate
        // letters; unknown keys fall back to 'Mobile Money' in both.
        switch (opUpper) {
            case "WAVE_BUSINESS":
                voiceOperator = "Wave Business";
                break;
            case "WAVE":
                voiceOperator = "Wave";
                break;
            case "ORANGE":
                voiceOperator = "Orange Money";
                break;
            case "MTN":
                voiceOperator = "M T N MoMo";
                break;
            case "MOOV":
                voiceOperator = "Moov Money";
                break;
            default:
                voiceOperator = "Mobile Money";
                break;
        }

        Long actualAmount = event.amountFcfa;
        // Zero or negative amounts are treated as missing, so 0 yields 'Montant reçu' or 'montant
        // inconnu' rather than '0 FCFA'.
        if (actualAmount != null && actualAmount <= 0) {
            actualAmount = null;
        }

        ParsedPayment parsed = new ParsedPayment(opUpper, displayOperator, voiceOperator, actualAmount, payerName, phoneNumber);

        AnnouncementMode mode = preferences.mode;

        // Only authenticated events whose balance chain is not BROKEN reach the deposit path;
        // everything else falls through to the suspicious-message plan.
        if (event.isSourceAuthenticated) {
            EvaluationStatus balanceStatus = event.balanceChainStatus;
            if (balanceStatus != EvaluationStatus.BROKEN) {
                String safeAmountStr;
                if (actualAmount != null) {
                    safeAmountStr = formatAmount(actualAmount).concat(" FCFA");
                } else {
                    safeAmountStr = "Montant reçu";
                }

                String spokenAmountStr;
                if (actualAmount != null) {
                    spokenAmountStr = formatAmount(actualAmount).concat(" francs CFA");
                } else {
                    spokenAmountStr = "un montant";
                }

                boolean isAuthenticated = event.isSourceAuthenticated;
                // A Wave Business event counts as verified when no balance check applies
                // (NOT_APPLICABLE); otherwise verification needs status OK.
                boolean isBusinessSigned = "WAVE_BUSINESS".equals(opUpper) && isAuthenticated &&
                        balanceStatus == EvaluationStatus.NOT_APPLICABLE;
                boolean isVerifiedDeposit = balanceStatus == EvaluationStatus.OK || isBusinessSigned;

                String notificationTitle = isVerifiedDeposit ?
                        "✅ Dépôt " + displayOperator + " • " + safeAmountStr :
                        "🔔 Dépôt " + displayOperator + " • " + safeAmountStr + " (À confirmer)";

                ArrayList detailLines = new ArrayList(10);
                if (payerName != null && !StringUtils.isBlank(payerName)) {
                    detailLines.add(payerName);
                }
                if (phoneNumber != null && !StringUtils.isBlank(phoneNumber)) {
                    String digitsOnly = Pattern.compile("\\D+").matcher(phoneNumber).replaceAll("");
                    if (digitsOnly.length() == 10) {
                        // The 10-digit phone is cut by StringUtils.chunk into pieces of two and
                        // joined with single spaces for display.
                        detailLines.add(MatchGroups.joinToString(StringUtils.chunk(digitsOnly, 2), " ", null, null, null, 62));
                    } else {
                        detailLines.add(phoneNumber);
                    }
                }

                String senderSuffix = MatchGroups.joinToString(ListUtils.toList(detailLines), " • ", null, null, null, 62);
                StringBuilder builder = new StringBuilder();
                if (!StringUtils.isBlank(senderSuffix)) {
                    builder.append("De " + senderSuffix + " • ");
                }

                // Message priority: Wave Business authentication first, then a consistent balance,
                // otherwise a prompt to check manually.
                if (isBusinessSigned) {
                    builder.append("Wave Business authentifié ✓ • Envoi vers Kassio en cours.");
                } else if (isVerifiedDeposit) {
                    builder.append("Solde cohérent ✓ • Envoi vers Kassio en cours.");
                } else {
                    builder.append("Vérifiez sur votre téléphone ou validez manuellement sur Telegram.");
                }

                String notificationBody = builder.toString();

                // SILENT returns before any speech is built: no speech and tone NONE, but the
                // title and body are still returned.
                if (mode == AnnouncementMode.SILENT) {
                    return new VoiceAnnouncementPlan(false, VoiceTone.NONE, null, notificationTitle, notificationBody, false, parsed);
                }

                VoiceTone voiceTone = isVerifiedDeposit ? VoiceTone.POSITIVE_VERIFIED : VoiceTone.NEUTRAL_UNVERIFIED;
                // Branches on the enum position (0 SILENT, 1 ESSENTIAL, 2 DETAILED), so reordering
                // AnnouncementMode changes which text is spoken.
                int modeOrdinal = mode.ordinal();
                String spokenSpeech;

                switch (modeOrdinal) {
                    case 0:
                        spokenSpeech = null;
                        break;
                    case 1:
                        spokenSpeech = isVerifiedDeposit ?
                                "Dépôt " + voiceOperator + " de " + spokenAmountStr + " reçu." :
                                "Dépôt " + voiceOperator + " de " + spokenAmountStr + " reçu. À confirmer.";
                        break;
                    case 2:
                        StringBuilder detailed = new StringBuilder();
                        // For a verified deposit of 5000 with a name and phone, the DETAILED text
                        // reads 'Kassio. Dépôt Wave de 5 000 francs CFA reçu de <nom>, numéro
                        // <paires>.'; unverified deposits end with 'À confirmer sur Telegram.'
                        // instead.
                        detailed.append("Kassio. Dépôt " + voiceOperator + " de " + spokenAmountStr + " reçu");
                        if (payerName != null && !StringUtils.isBlank(payerName)) {
                            detailed.append(" de ".concat(payerName));
                        }
                        String phoneVoice = null;
                        if (phoneNumber != null) {
                            String raw = Pattern.compile("\\D+").matcher(phoneNumber).replaceAll("");
                            if (raw.length() == 10) {
                                // Pieces of two digits are joined by a comma and a space; the
                                // number is spoken only when the stripped value has exactly 10
                                // digits.
                                phoneVoice = MatchGroups.joinToString(StringUtils.chunk(raw, 2), ", ", null, null, new TextMapper(2), 30);
                            }
                        }
                        if (phoneVoice != null && !StringUtils.isBlank(phoneVoice)) {
                            detailed.append(", numéro ".concat(phoneVoice));
                        }
                        if (isVerifiedDeposit) {
                            detailed.append(".");
                        } else {
                            detailed.append(". À confirmer sur Telegram.");
                        }
                        spokenSpeech = detailed.toString();
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }

                boolean shouldSpeak = spokenSpeech != null;
                return new VoiceAnnouncementPlan(shouldSpeak, voiceTone, spokenSpeech, notificationTitle, notificationBody, false, parsed);
            }
        }

        String amountDisplay;
        if (actualAmount != null) {
            amountDisplay = formatAmount(actualAmount).concat(" FCFA");
        } else {
            amountDisplay = "montant inconnu";
        }

        // Reached for unauthenticated events or a BROKEN balance chain. Speech is produced only
        // when suspicious alerts are enabled and the mode is not SILENT, yet the title and body
        // are always filled.
        boolean showFraudAlert = preferences.alertOnSuspicious && mode != AnnouncementMode.SILENT;
        String fraudSpeech = showFraudAlert ?
                StringConcat.concat("Attention Kassio. Message ", voiceOperator, " suspect détecté. Ne livrez pas sans vérifier votre solde réel.") :
                null;

        // The sixth argument is true only on this path and false on both deposit returns.
        return new VoiceAnnouncementPlan(showFraudAlert,
                showFraudAlert ? VoiceTone.WARNING_SUSPICIOUS : VoiceTone.NONE,
                fraudSpeech,
                "🚨 Message suspect " + displayOperator + " (" + amountDisplay + ")",
                "Anomalie anti-fraude détectée par Veilleo. Vérifiez votre solde réel avant toute livraison ou ouvrez Telegram.",
                true, parsed);
    }

    public static String formatAmount(long amount) {
        String rawString = String.valueOf(amount);
        StringBuilder sb = new StringBuilder(rawString.length() + (rawString.length() / 3));
        int firstGroupLen = rawString.length() % 3;
        int length = rawString.length();
        for (int i = 0; i < length; i++) {
            // A space goes before each three-digit group counted from the right. For 1234567,
            // firstGroupLen is 1, so spaces precede indexes 1 and 4, giving '1 234 567'. For
            // 123456, firstGroupLen is 0 and 'i > 0' avoids a leading space, giving '123 456'.
            if (i > 0 && (i - firstGroupLen) % 3 == 0) {
                sb.append(' ');
            }
            sb.append(rawString.charAt(i));
        }
        return sb.toString();
    }
}
