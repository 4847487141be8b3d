/*
 * Shows the concept screen for one Produto. launch starts the activity with a shared-element scene
 * transition of two views and passes the Produto as an extra. onCreate reads the Produto back and
 * styles the screen from its id: AppController supplies the status-bar colour, the title
 * background colour and the background image, and a fixed switch supplies the description text.
 * The transition names set on the views in onCreate match the names paired in launch, and that
 * match is what links the two animations.
 */
package pt.lka.portuglia;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import pt.lka.lkawebservices.Objects.Produto;

public class ConceptActivity extends ActionBarActivity {

    /**
     * Each of the first two constants is used twice: as a transition name in launch and as the
     * name set on the matching view in onCreate. Changing one use without the other breaks the
     * shared-element animation.
     */
    public static  final String EXTRA_TRANSITIONCONCEPT = "conceptActivity_transition_animation_concept";
    public static final String EXTRA_TRANSITIONBACKGROUND = "conceptActivity_transition_animation_background";
    public static final String EXTRA_PRODUTO = "conceptActivity_produto";

    private TextView description;
    private ImageView backgroundImage;
    private Produto mProduto;

    /**
     * Pairs ourConcept with the concept name and background with the background name, so the scene
     * transition animates each into the view on this screen that carries the same name.
     */
    public static void launch (Activity activity, View ourConcept, View background, Produto produto) {
        Pair<View, String> conc =
                new Pair<View, String>(ourConcept, EXTRA_TRANSITIONCONCEPT);
        Pair<View, String> back =
                new Pair<View, String>(background, EXTRA_TRANSITIONBACKGROUND);
        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation(activity, conc, back);

        Intent intent = new Intent(activity, ConceptActivity.class);
        // The Produto goes in under EXTRA_PRODUTO and onCreate reads it back with getParcelable,
        // so it must travel as a Parcelable.
        intent.putExtra(EXTRA_PRODUTO, produto);

        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concept);

        // Vamos lá ver se nos chega o produto (Restaurante)
        if(mProduto == null){
            // mProduto is null on every new instance here, so it is always read from the launching
            // intent. Every later step calls mProduto.getId(), so the screen needs an intent
            // carrying EXTRA_PRODUTO.
            mProduto = getIntent().getExtras().getParcelable(EXTRA_PRODUTO);
        }

        // setStatusBarColor exists only from Lollipop on, so older devices keep the theme's status
        // bar. The same id-based colour is used again below for the title background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setStatusBarColor(AppController.getColor(mProduto.getId(), this.getResources()));
        }

        description = (TextView) findViewById(R.id.concept_description_text);

        backgroundImage = (ImageView) findViewById(R.id.concept_image_background);
        // The product id picks the background image resource. The transition name set next lets
        // the background view from launch animate into it.
        backgroundImage.setImageResource(AppController.getBackgroundImagemId(mProduto.getId()));
        ViewCompat.setTransitionName(backgroundImage,EXTRA_TRANSITIONBACKGROUND);

        customizeToolbar();
        customizeDescription();

        TextView ourConceptTitle = (TextView) findViewById(R.id.brand_title_text);
        ourConceptTitle.setTextSize(14.0f);
        ourConceptTitle.setTypeface(AppController.getPortugaliaFont(this.getAssets()));
        // Giving the title this transition name lets it receive the ourConcept view animated from
        // launch.
        ViewCompat.setTransitionName(ourConceptTitle, EXTRA_TRANSITIONCONCEPT);
        ourConceptTitle.setBackgroundColor(AppController.getColor(mProduto.getId(), this.getResources()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_concept, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result ;
        switch (item.getItemId())
        {
            //action home pressionado
            case android.R.id.home:
               // The action-bar up arrow acts like the back key, and returning true marks the item
               // as handled.
               this.onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void customizeToolbar(){
        // The title comes from the product's translations for the device's language code, such as
        // "pt" or "en" from Locale.getDefault().getLanguage(). The span then draws the whole
        // string, from 0 to length, in the optima-medium.ttf font asset.
        SpannableString s = new SpannableString(mProduto.getColTraducoes().getTitulo(Locale.getDefault().getLanguage()));
        s.setSpan(new TypefaceSpan(this, "optima-medium.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    // Descrição do conceito consoante o id do produto (restaurante)
    private void customizeDescription(){
        description.setTypeface(AppController.getPortugaliaFont(this.getAssets()));
        // The product id picks the description text. Only ids 8 to 12 have text here; any other id
        // leaves the text view as the layout defines it.
        switch (mProduto.getId().intValue())
        {
            case 8:
                description.setText("A Portugália é a Cervejaria mais famosa de Portugal. Os nossos Bifes são únicos. Os nossos Mariscos são deliciosos. A nossa Cerveja é especial. O nosso ambiente é descontraído. O nosso serviço é simpático. Se não nos conhece, venha e descubra. Se já nos conhece, volte e confirme.\n");
                break;
            case 9:
                description.setText("A Portugália nasceu como um balcão na fábrica da Av. Almirante Reis, onde se serviam imperiais e petiscos enquanto os clientes aguardavam o enchimento dos barris de cerveja. Hoje, em centros comerciais de todo o país, a Portugália Balcão está à sua espera com os Bifes e as especialidades no pão da casa-mãe, preparados com o mesmo rigor e paixão, mas servidos velozmente, em doses leves e a preços simpáticos.\n");
                break;
            case 10:
                description.setText("A fama  da Ribadouro vem de longe. Desde 1947 que é reconhecida como o restaurante e cervejaria que serve o melhor marisco da cidade, regado com excelente cerveja e um serviço informal e atencioso.\n");
                break;
            case 11:
                description.setText("A Cervejaria da Trindade nasceu em 1836, no espaço ocupado anteriormente por um dos mais antigos conventos de Portugal, o Convento da Trindade, instalado neste lugar desde 1294. Nas suas salas monásticas, entre música inspiradora e azulejos ancestrais, ainda se respira o espírito conventual e se servem generosamente grandes pratos de mariscos e da gastronomia portuguesa.");
                break;
            case 12:
                description.setText("La Brasserie de L’Entrecôte é o único restaurante do género em Portugal. O conceito, inspirado no famoso Café de Paris, em Genève, reúne bom gosto e descontração, com um toque de boemia que convida à conversa e à cumplicidade.\n");
                break;
        }
    }
}
