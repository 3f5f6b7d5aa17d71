/*
 * Builds the fixed set of Genre groups the expandable list shows. Each group has an Arabic
 * insurance-type title, its Artist description rows and the same circle drawable. makeGenres calls
 * one make…Genre method per group, and each of those calls its matching make…Artists method. Every
 * call therefore creates new objects, and nothing is cached or shared between calls.
 */
package com.ValvaTix.Utils.ExpandUtils;

import com.ValvaTix.Models.Artist;
import com.ValvaTix.Models.Genre;
import com.ValvaTix.R;

import java.util.Arrays;
import java.util.List;

public class GenreDataFactory {

    /**
     * Holds no state; every method is static, so no instance is needed to use them.
     */
    public GenreDataFactory() {
    }

    /**
     * The order here sets the group indexes. GenreAdapter's touch logic treats the first three
     * entries as groups 0, 1 and 2. The result is fixed-size, so add or remove throws
     * UnsupportedOperationException.
     */
    public static List<Genre> makeGenres() {
        //genres
        return Arrays.asList(

                makeHealthGenre(),
                makeLifeGenre(),

                makeVehicleGenre(),
                makeTravelGenre(),
                makePropertyGenre(),
                makePersonalAccidentGenre(),
                makeLiabilityGenre(),
                makeTransportGenre()
        );
    }

    //first Genres start
    public static Genre makeHealthGenre() {
        // The arguments are title, child rows and drawable resource id, in that order; all eight
        // genres pass R.drawable.circle.
        return new Genre("التأمين الصحي", makeHealthArtists(), R.drawable.circle);
    }

    public static List<Artist> makeHealthArtists() {
        // Health and life are the only genres whose rows pass true as the second Artist argument;
        // the other six pass false.
        return Arrays.asList(new Artist("هو أحد أنواع التأمين ضد مخاطر الظروف الصحية لدى الفرد، ويشمل تكاليف فحصه وتشخيصه وعلاجه.", true));
    }
    //first Genres end

    //second Genres start

    public static Genre makeLifeGenre() {
        return new Genre("تأمين الحياة", makeLifeArtists(), R.drawable.circle);
    }

    public static List<Artist> makeLifeArtists() {
        return Arrays.asList(
                new Artist("هو عقد يبرم بين صاحب بوليصة التأمين وشركة التأمين، الذي يتفق من خلاله أن تقوم شركة التأمين بدفع مبلغاً معيناً من المال في حال وفاة صاحب الورثة إلى ورثته أو المستفيدون الذين اختارهم المؤمن عليه.", true));
    }
    //second Genres end

    //third Genres start
    public static Genre makeVehicleGenre() {
        return new Genre("تأمين المركبات", makeVehicleArtists(), R.drawable.circle);
    }
    public static List<Artist> makeVehicleArtists() {
        // Vehicle is the only genre with two child rows, so it expands to two artist rows in the
        // adapter; every other genre has one.
        return Arrays.asList(
                new Artist("التأمين الإلزامي: وهو تأمين ضد الغير (تعويض الطرف الثالث المتضرر وليس صاحب المركبة).", false),
                new Artist("التأمين الشامل: وهو تأمين يغطي الأضرار لجميع الأطراف المتضررة.", false)
        );
    }
    //third Genres end

    public static Genre makeTransportGenre() {
        // Transport is declared here but listed last in makeGenres, after liability, so the order
        // of these methods in the source does not match the list order.
        return new Genre("تأمين النقل", makeTransportArtists(), R.drawable.circle);
    }

    public static List<Artist> makeTransportArtists() {
        return Arrays.asList(
                new Artist("يهدف إلى تغطية الأضرار أو الخسائر التي من الممكن أن تقع خلال عملية النقل البري أو البحري أو الجوي.", false)
        );
    }

    public static Genre makeTravelGenre() {
        return new Genre("تأمين السفر", makeTravelArtists(), R.drawable.circle);
    }
    public static List<Artist> makeTravelArtists() {
        return Arrays.asList(
                new Artist("يهدف إلى تغطية الأضرار أو الحوادث التي تواجه أي مسافر خلال رحلته.", false)
        );
    }

    public static Genre makePropertyGenre() {
        return new Genre("تأمين الممتلكات", makePropertyArtists(), R.drawable.circle);
    }
    public static List<Artist> makePropertyArtists() {
        // The description starts with a space, which setArtistName passes through to the TextView
        // unchanged.
        return Arrays.asList(
                new Artist(" هو التأمين على الممتلكات ضد الأخطار، مثل الحريق أو ضد بعض الأخطار الناتجة عن الطقس.", false)
        );
    }

    public static Genre makePersonalAccidentGenre() {
        return new Genre("تأمين الحوادث الشخصية", makePersonalAccidentArtists(), R.drawable.circle);
    }
    public static List<Artist> makePersonalAccidentArtists() {
        return Arrays.asList(
                new Artist("يهدف إلى تغطية الحوادث غير المتوقع حدوثها، مثلاً الاعمال الخطرة تستوجب وجود هذه البوليصة في حال حدوث حادث ما في موقع العمل.", false)
        );
    }

    public static Genre makeLiabilityGenre() {
        return new Genre("تأمين المسؤولية ضد الغير", makeLiabilityArtists(), R.drawable.circle);
    }
    public static List<Artist> makeLiabilityArtists() {
        return Arrays.asList(
                new Artist("يهدف إلى تعويض الأضرار أو الخسائر التي من الممكن أن يسببها المؤمن له للغير.", false)
        );
    }
}
