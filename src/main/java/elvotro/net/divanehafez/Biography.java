/*
 * Shows a long, fixed Persian text in one TextView, drawn with a font loaded from the app's
 * assets, and gives the screen an action-bar up button that closes it. onCreate builds everything
 * in one pass: an optional layout-direction override, then layout inflation, typeface, text and
 * finally the up arrow. The menu callbacks inflate a menu resource and send the home item to
 * finish, so going back simply ends this activity and returns to whatever started it.
 */
package elvotro.net.divanehafez;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds no fields. All state lives in the views built in onCreate, so a configuration change
 * rebuilds the text and typeface from scratch.
 */
public class Biography extends AppCompatActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLayoutDirection exists only from API 17, hence the version check. On newer devices it
        // forces a left-to-right window layout even under a right-to-left locale. Older versions
        // keep their default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        // setContentView must run before findViewById, otherwise the lookup finds no view and the
        // typeface call below fails on null.
        setContentView(R.layout.activity_biography);
        TextView textbiography=findViewById(R.id.textbiography);
        // createFromAsset reads the font file on every onCreate and throws if the asset is absent,
        // so this name must match the file in assets exactly.
        Typeface type = Typeface.createFromAsset(getAssets(),"nassim-regular.ttf");
        textbiography.setTypeface(type);
        // The text is built by concatenating literals. A double "\n" leaves a blank line between
        // paragraphs, and the short pieces that each end in "\n" put the quoted lines on their own
        // rows. An empty piece adds nothing unless a "\n" follows it.
        textbiography.setText(""

+"خواجه شمس‌الدین محمد بن بهاءالدّین حافظ شیرازی (حدود ۷۲۷ – ۷۹۲ هجری قمری برابر با ۷۰۶ - ۷۶۹ هجری شمسی)، شاعر بزرگ سدهٔ هشتم ایران (برابر قرن چهاردهم میلادی) و یکی از سخنوران نامی جهان است. "
+"بیش‌تر شعرهای او غزل هستند که به‌غزلیات حافظ شهرت دارند. گرایش حافظ به شیوهٔ سخن‌پردازی خواجوی کرمانی و شباهت شیوهٔ سخنش با او مشهور است "
+"او از مهمترین تأثیرگذاران بر شاعران پس از خود شناخته می‌شود. در قرون هجدهم و نوزدهم اشعار او به زبان‌های اروپایی ترجمه شد "
+"و نام او بگونه‌ای به‌محافل ادبی جهان غرب نیز راه یافت. هرساله در تاریخ ۲۰ مهرماه مراسم بزرگداشت حافظ در محل آرامگاه او "
+"در شیراز با حضور پژوهشگران ایرانی و خارجی برگزار می‌شود. در ایران این روز را روز بزرگداشت حافظ نامیده‌اند." +"\n"
+"اطلاعات چندانی از خانواده و اجداد خواجه حافظ در دست نیست و ظاهراً پدرش بهاء الدین نام داشته و مادرش نیز اهل کازرون "
+"بوده‌است و در دوره سلطنت اتابکان فارس از اصفهان به شیراز مهاجرت کرده است. "
+"شمس الدین از دوران طفولیت به مکتب و مدرسه روی آوردو "
+"آموخت سپری نمودن علوم و معلومات معمول زمان خویش به محضر علما و فضلای زادگاهش شتافت و از این بزرگان بویژه "
+"قوام الدین عبدا... بهره ها گرفت."+"\n"
+"خواجه در دوران جوانی بر تمام علوم مذهبی و ادبی روزگار خود تسلط یافت."+"\n"+"\n"
+"او هنوز دهه بیست زندگی خود را سپری ننموده بود که به یکی از مشاهیر علم و ادب دیار خود تبدل شد. "
+"وی در این دوره علاوه بر اندوخته عمیق علمی و ادبی خود قرآن را نیز کامل از حفظ داشت "
+"و از این رو تخلص حافظ بر خود نهاد."+"\n"+"\n"
+"دوران جوانی حافظ مصادف بود با افول سلسله محلی اتابکان فارس و این ایالات مهم به تصرف خاندان اینجو در آمده بود. حافظ که در همان دوره به شهرت والایی دست یافته بود مورد توجه و امرای اینجو قرار گرفت و پس از راه یافتن به دربار آنان به مقامی بزرگ نزد شاه شیخ جمال الدین ابواسحاق حاکم فارس دست یافت."+"\n"+"\n"
+"دوره حکومت شاه ابواسحاق اینجو توأم با عدالت و انصاف بود و این امیر دانشمند و ادب دوست در دوره حکمرانی خود که از سال 742 تا 754 ه.ق بطول انجامید در عمرانی و آبادانی فارس و آسایش و امنیت مردم این ایالت بویژه شیراز کوشید."+"\n"+"\n"
+"حافظ از لطف امیرابواسحاق بهره مند بود و در اشعار خود با ستودن وی در القابی همچون (جمال چهره اسلام) و (سپهر علم وحیاء) حق شناسی خود را نسبت به این امیر نیکوکار بیان داشت."+"\n"+"\n"
+"پس از این دوره صلح و صفا امیر مبارزه الدین مؤسس سلسله آل مظفر در سال 754 ه.ق بر امیر اسحاق چیره گشت و پس از آنکه او را در میدان شهر شیراز به قتل رساند حکومتی مبتنی بر ظلم و ستم و سخت گیری را در سراسر ایالت فارس حکمفرما ساخت."+"\n"
+"امیر مبارز الدین شاهی تند خوی و متعصب و ستمگر بود.حافظ در غزلی به این موضوع چنین اشاره می کند:"+"\n"
+" "+"\n"
+"راستی خاتم فیروزه بو اسحاقی"+"\n"
+"خوش درخشید ولی دولت مستعجل بود"+"\n"
+"دیدی آن قهقهه کبک خرامان حافظ"+"\n"
+"که زسر پنجه شاهین قضا غافل بود"+"\n"
+""+"\n"
+"لازم به ذکر است حافظ در معدود مدایحی که گفته است نه تنها متانت خود را از دست نداده است بلکه همچون سعدی ممدوحان خود را پند داده و کیفر دهر و ناپایداری این دنیا و لزوم رعایت انصاف و عدالت را به آنان گوشزد کرده است. "+"\n"+"\n"
+"اقدامات امیر مبارزالدین با مخالفت و نارضایتی حافظ مواجه گشت و وی با تاختن بر اینگونه اعمال آن را ریاکارانه و ناشی از خشک اندیشی و تعصب مذهبی قشری امیر مبارز الدین دانست."+"\n"+"\n"
+"سلطنت امیر مبارز الدین مدت زیادی به طول نیانجامید و در سال 759 ه.ق دو تن از پسران او شاه محمود و شاه شجاع که از خشونت بسیار امیر به تنگ آمده بودند توطئه ای فراهم آورده و پدر را از حکومت خلع کردند. این دو امیر نیز به نوبه خود احترام فراوانی به حافظ می گذاشتند و از آنجا که بهره ای نیز از ادبیات و علوم داشتند شاعر بلند آوازه دیار خویش را مورد حمایت خاص خود قرار دادند."+"\n"+"\n"
+"اواخر زندگی شاعر بلند آوازه ایران همزمان بود با حمله امیر تیمور و این پادشاه بیرحم و خونریز پس از جنایات و خونریزی های فراوانی که در اصفهان انجام داد و از هفتاد هزار سر بریده مردم آن دیار چند مناره ساخت روبه سوی شیراز نهاد."+"\n"+"\n"
+"مرگ حافظ احتمالاً در سال 971 ه.ق روی داده است. "+"\n"+"\n"
+"نقل شده است که در هنگام تشییع جنازه خواجه شیراز گروهی از متعصبان که اشعار شاعر و اشارات او به می و مطرب و ساقی را گواهی بر شرک و کفروی می دانستند مانع دفن حکیم به آیین مسلمانان شدند."+"\n"
+"در مشاجره ای که بین دوستداران شاعر و مخالفان او در گرفت سرانجام قرار بر آن شد تا تفألی به دیوان خواجه زده و داوری را به اشعار او واگذارند. پس از باز کردن دیوان اشعار این بیت شاهد آمد:"+"\n"
+""+"\n"
+"قدیم دریغ مدار از جنازه حافظ "+"\n"
+"که گرچه غرق گناه است می رود به بهشت"+"\n"
+""+"\n"
+"این شعر در بدخواهان شاعر تأثیر بسیاری می‌کند و همه را خاموش می‌کند."+"\n"
+"آرامگاه حافظ در شهر شیراز و در منطقهٔ حافظیّه در فضایی آکنده از عطر و زیبایی گل‌های جان‌پرور، درآمیخته با شور اشعار خواجه، واقع شده‌است. امروزه این مکان یکی از جاذبه‌های مهمّ گردشگری به شمار می‌رود و بسیاری از مشتاقان شعر و اندیشه‌ةای حافظ را از اطراف جهان به این مکان می‌کشاند."+"\n"+"\n"
+"در زبان اغلب مردم ایران، رفتن به حافظیّه معادل با زیارت آرامگاه حافظ گردیده‌است. اصطلاح زیارت که بیشتر برای اماکن مقدّسی نظیر کعبه و بارگاه امامان به‌کار می‌رود، به‌خوبی نشان‌گر آن است که حافظ چه چهرهٔ مقدّسی نزد ایرانیان دارد. برخی از معتقدان به آیین‌های مذهبی و اسلامی، رفتن به آرامگاه او را با آداب و رسوم مذهبی همراه می‌کنند. از جمله با وضو به آنجا می‌روند و در کنار آرامگاه حافظ به نشان احترام، کفش خود را از پای بیرون می‌آورند. سایر دلباختگان حافظ نیز به این مکان به‌عنوان سمبلی از عشق راستین و نمادی از رندی عارفانه با دیدهٔ احترام می‌نگرند."+"\n");
        // getSupportActionBar returns null when the theme supplies no action bar, so this line
        // depends on the activity's theme providing one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_biography, menu);
        // Returning true lets the inflated menu be shown; false would hide it.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // android.R.id.home is the id the framework gives the up arrow enabled at the end of
            // onCreate.
            case android.R.id.home:
                // app icon in action bar clicked; close this screen.
                this.finish();
                // After finish, control falls through to the superclass call below rather than
                // returning true, so the event is not marked as consumed here.
                break;
        }
        // The superclass handles every item not matched above, and its result is what the
        // framework receives.
        return super.onOptionsItemSelected(item);
    }

}
