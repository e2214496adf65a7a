-- The bundled jokes database. The asset src/main/assets/jokes_db_fr is made from this file:
--   rm -f src/main/assets/jokes_db_fr && sqlite3 src/main/assets/jokes_db_fr < src/main/db/jokes_db_fr.sql
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('fr_FR');

CREATE TABLE languages (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT);
INSERT INTO languages (_id, name) VALUES (1, 'fr');

CREATE TABLE categories (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT);
INSERT INTO categories (_id, name) VALUES
 (1, 'Animaux'), (2, 'École'), (3, 'Docteurs'), (4, 'Au travail'), (5, 'Des utilisateurs');

CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, category_id INTEGER,
 is_favourite INTEGER DEFAULT 0, is_read INTEGER DEFAULT 0);

CREATE TABLE parts (_id INTEGER PRIMARY KEY AUTOINCREMENT, value TEXT, language_id INTEGER, data_id INTEGER,
 graphic_id INTEGER, category_id INTEGER, position_number INTEGER);

CREATE TABLE features (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, value TEXT);
CREATE TABLE data_features (_id INTEGER PRIMARY KEY AUTOINCREMENT, data_id INTEGER, feature_id INTEGER);
CREATE TABLE abstracts (_id INTEGER PRIMARY KEY AUTOINCREMENT, value TEXT, language_id INTEGER, data_id INTEGER,
 image_id INTEGER, category_id INTEGER);
CREATE TABLE titles (_id INTEGER PRIMARY KEY AUTOINCREMENT, value TEXT, language_id INTEGER, data_id INTEGER,
 category_id INTEGER);

-- one joke: a data row and its single part, both under the same id
CREATE TEMP TABLE jokes (_id INTEGER PRIMARY KEY, category_id INTEGER, name TEXT, value TEXT);
INSERT INTO jokes VALUES
 (1, 1, 'Le poisson rouge', 'Le chat dit au poisson rouge : « Tu tournes en rond depuis ce matin. » Le poisson répond : « Et toi, tu dors depuis ce matin. Chacun son sport. »'),
 (2, 1, 'La poule', 'Une poule demande à sa voisine : « Tu as pondu combien aujourd''hui ? » « Aucun. Je suis en télétravail. »'),
 (3, 1, 'Les moutons', 'Deux moutons discutent. Le premier fait « Bêêê ». Le second soupire : « J''allais le dire ! »'),
 (4, 1, 'Le hérisson', 'Le hérisson a ouvert une boutique de ballons. Elle a fermé le jour même.'),
 (5, 1, 'La promenade', 'Pourquoi le chien prend-il un parapluie pour promener son maître ? Parce qu''il pleut des chats !'),
 (6, 1, 'Le train', 'La vache regarde passer le train et dit au veau : « Ne lui cours pas après, il ne donne pas de lait. »'),
 (7, 2, 'Le futur', 'La maîtresse : « Toto, conjugue le verbe marcher au futur. » Toto : « Demain, je roulerai en trottinette. »'),
 (8, 2, 'Le zéro', '« Papa, j''ai eu zéro en calcul. » « Combien de fautes ? » « Je ne sais pas, je n''ai pas réussi à les compter. »'),
 (9, 2, 'Le retard', 'La maîtresse : « Pourquoi es-tu en retard ? » L''élève : « J''ai rêvé des vacances, et le rêve a duré longtemps. »'),
 (10, 2, 'La copie', 'Toto rend une copie blanche : « C''est de l''art moderne, madame. »'),
 (11, 2, 'La météo', '« Pourquoi as-tu apporté un parapluie en classe ? » « La maîtresse a dit qu''il allait pleuvoir des questions ! »'),
 (12, 3, 'Les taches', '« Docteur, je vois des taches partout. » « Avez-vous vu un ophtalmologue ? » « Non, seulement des taches. »'),
 (13, 3, 'Le bras', '« Docteur, j''ai mal quand j''appuie ici. » « Alors n''appuyez plus. Ce sera vingt-cinq euros. »'),
 (14, 3, 'La facture', 'Le médecin : « Respirez à fond. » Le patient : « Impossible, je retiens mon souffle pour la facture. »'),
 (15, 4, 'L''avance', 'Le patron : « Vous êtes en retard ! » L''employé : « Pas du tout, je suis en avance pour demain. »'),
 (16, 4, 'Le nouveau travail', '« Tu aimes ton nouveau travail ? » « Oui, surtout le moment où je rentre à la maison. »'),
 (17, 4, 'Le collègue', 'Mon collègue dit qu''il travaille dur. C''est vrai : il dort sur une chaise en bois.'),
 (18, 5, 'Le wifi', 'Mon grand-père dit que le wifi, c''était mieux avant. Avant, il n''y en avait pas.'),
 (19, 5, 'Le régime', 'J''ai voulu commencer un régime. Le frigo m''a regardé avec pitié.'),
 (20, 5, 'La plante', 'Ma plante verte a plus de vie sociale que moi : les moucherons lui rendent visite tous les jours.'),
 (21, 5, 'Le GPS', 'J''ai demandé à mon GPS le chemin du bonheur. Il m''a répondu : « Faites demi-tour dès que possible. »'),
 (22, 5, 'Le chat', 'Mon chat a appris à ouvrir le frigo. Maintenant, c''est lui qui fait les courses.');
INSERT INTO data (_id, name, category_id) SELECT _id, name, category_id FROM jokes;
INSERT INTO parts (_id, value, language_id, data_id, graphic_id, category_id, position_number)
 SELECT _id, value, 1, _id, 0, category_id, 1 FROM jokes;

INSERT INTO features (_id, name, value) VALUES (1, 'author', 'Camille'), (2, 'author', 'Léo'), (3, 'city', 'Lyon');
INSERT INTO data_features (data_id, feature_id) VALUES (18, 1), (18, 3), (19, 2), (21, 1);
