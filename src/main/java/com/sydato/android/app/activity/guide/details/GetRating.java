/*
 * Base for background tasks that fetch ratings for one details item through the Retrofit RateApi.
 * Subclasses supply the result type T and its handling, while this class only builds the call from
 * the product identifier, the item id and the type.
 */
package com.sydato.android.app.activity.guide.details;

import com.sydato.android.model.Ratings;
import com.sydato.android.network.RateApi;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.thread.CallTask;

import retrofit2.Call;

public abstract class GetRating<T> extends CallTask<T, Ratings> {
    private final RateApi api = RetrofitProvider.newBuilderApi(RateApi.class);

    private final String productIdentifier;
    private final String type;
    private final long id;
    
    /**
     * Takes all three identifiers from a DetailsContext; the product identifier comes from its
     * guide.
     */
    public GetRating(DetailsContext details) {
        this.productIdentifier = details.guide.getProductIdentifier();
        this.type = details.getType();
        this.id = details.getId();
    }

    protected GetRating(String productIdentifier, String type, long id) {
        this.productIdentifier = productIdentifier;
        this.type = type;
        this.id = id;
    }

    @Override
    public Call<Ratings> call() {
        return api.getRatings(productIdentifier, id, type);
    }
    
}
